package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

public record MetricValue(
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
        @SerializedName("score") @MetricKey(key = "score") Double score
) {
    /**
     * Convenience overload for empty JSON objects where both metric values
     * are absent.
     */
    public MetricValue() {
        this(null, null);
    }

    /**
     * @return {@code numericValue} converted from ms to float
     */
    @Nullable
    public Float getMillis() {
        // Both values are nullable because an empty JSON object leaves them unset.
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * @return {@code score} converted to an integer
     */
    @Nullable
    public Integer getScoreAsInt() {
        // The score is passed through asDouble, then toPercentInteger turns it into a whole
        // percentage; an absent score stays absent rather than becoming zero.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }
}
