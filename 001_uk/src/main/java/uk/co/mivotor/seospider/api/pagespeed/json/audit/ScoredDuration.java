/*
 * Holds a numeric value with its score, turning the value into a float of milliseconds and the
 * score into an integer percentage via PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

/**
 * No explicit canonical constructor, so both doubles stay null when absent.
 */
public record ScoredDuration(
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
        @SerializedName("score") @MetricKey(key = "score") Double score
) {
    /** Default constructor for missing data. */
    public ScoredDuration() {
        this(null, null);
    }

    /**
     * @return milliseconds to float
     */
    @Nullable
    public Float getMillis() {
        // asFloat converts the raw value; nullable because numericValue may be absent.
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * @return {@code score} converted to an integer
     */
    @Nullable
    public Integer getScoreAsInt() {
        // The score is passed through asDouble, then toPercentInteger.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }
}
