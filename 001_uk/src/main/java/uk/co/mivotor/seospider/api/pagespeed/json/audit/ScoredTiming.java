package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

/**
 * Represents a metric that has both a numeric <b>and</b> scored value.
 */
public record ScoredTiming(
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
        @SerializedName("score") @MetricKey(key = "score") Double score
) {
    /** Default constructor for missing values. */
    public ScoredTiming() {
        this(null, null);
    }

    /**
     * @return {@code numericValue} converted from ms to float
     */
    @Nullable
    public Float getMillis() {
        // The value is handed on in milliseconds and not rescaled; a null value gives whatever
        // asFloat returns for null.
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * @return {@code score} converted to an integer
     */
    @Nullable
    public Integer getScoreAsInt() {
        // The raw score goes through asDouble, then toPercentInteger; a missing score stays
        // absent.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }
}
