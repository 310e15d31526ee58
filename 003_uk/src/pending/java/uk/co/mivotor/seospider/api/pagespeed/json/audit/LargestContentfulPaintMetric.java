package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Момент, когда самый крупный видимый блок (текст или изображение) появился на экране.
 *
 */
public final class LargestContentfulPaintMetric {

    /** Время LCP в миллисекундах. */
    @SerializedName("numericValue")
    @ApiMetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Оценка скорости LCP.
     */
    @SerializedName("score")
    @ApiMetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * The missing value reaches the converter as null, as with the other metrics.
     */
    public final Float getNumericValue() {
        return PageSpeedConverters.toFloat(numericValue);
    }

    /**
     * The same two-step conversion from a raw score to a percentage as the other metric classes.
     */
    public final Integer getScore() {
        return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
    }

}
