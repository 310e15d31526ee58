/*
 * Holds one audit's numericValue and score as Gson reads them, and hands both out only through
 * PageSpeedConverter, as a Float and an Integer rather than the raw Doubles.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Время до полной интерактивности.
 *
 */
public final class InteractiveMetric {

    /**
     * Сырое значение в миллисекундах.
     */
    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Нормированный показатель.
     */
    @SerializedName(value = "score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * Neither field has a default, so a missing key reaches the converter as null.
     */
    public final Float getNumericValue() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    public final Integer getScore() {
        // The score passes through asDouble, then toPercentInteger, on every call.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

}
