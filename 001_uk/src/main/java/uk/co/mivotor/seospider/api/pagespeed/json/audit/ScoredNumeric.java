package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

public record ScoredNumeric(
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
        @SerializedName("score") @MetricKey(key = "score") Double score
) {
    /** Default constructor for missing data. */
    public ScoredNumeric() {
        this(null, null);
    }

    /**
     * @return {@code numericValue} converted from ms to float
     */
    @Nullable
    public Float getMillis() {
        // The value is converted to Float and may be null when absent.
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * @return {@code score} converted to an integer
     */
    @Nullable
    public Integer getScoreAsInt() {
        // The score goes through asDouble and toPercentInteger; an absent score remains absent.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }
}
