package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Время до полной интерактивности.
 *
 */
public final class InteractiveMetric {

    /**
     * Сырое значение в миллисекундах.
     */
    @SerializedName("numericValue")
    @ApiMetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Нормированный показатель.
     */
    @SerializedName(value = "score")
    @ApiMetricKey(key = "score")
    @Inject
    private Double score;

    public final Float getNumericValue() {
        return PageSpeedConverters.toFloat(numericValue);
    }

    public final Integer getScore() {
        return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
    }

}
