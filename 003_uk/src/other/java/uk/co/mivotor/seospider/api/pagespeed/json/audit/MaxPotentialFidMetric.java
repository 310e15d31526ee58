package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Максимальная потенциальная FID-задержка: наихудший случай, если пользователь нажмет в момент самой длинной задачи.
 *
 */
public final class MaxPotentialFidMetric {

    /** Сырое значение в миллисекундах. */
    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    /**
     * Оценка аудита.
     */
    @SerializedName(value = "score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * The raw Double passes through the converter; a missing value reaches it as null.
     */
    public final Float getNumericValue() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    public final Integer getScore() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

}
