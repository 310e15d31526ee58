package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Максимальная потенциальная FID-задержка: наихудший случай, если пользователь нажмет в момент самой длинной задачи.
 *
 */
public final class MaxPotentialFidMetric {

    /** Сырое значение в миллисекундах. */
    @SerializedName("numericValue")
    @ApiMetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Оценка аудита.
     */
    @SerializedName(value = "score")
    @ApiMetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * The raw Double passes through the converter; a missing value reaches it as null.
     */
    public final Float getNumericValue() {
        return PageSpeedConverters.toFloat(numericValue);
    }

    public final Integer getScore() {
        return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
    }

}
