package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Момент, когда самый крупный видимый блок (текст или изображение) появился на экране.
 *
 */
public final class LargestContentfulPaintMetric {

    /** Время LCP в миллисекундах. */
    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Оценка скорости LCP.
     */
    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * The missing value reaches the converter as null, as with the other metrics.
     */
    public final Float getNumericValue() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * The same two-step conversion from a raw score to a percentage as the other metric classes.
     */
    public final Integer getScore() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

}
