/*
 * Wraps an audit's overall time saving and exposes it as an Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record OverallSavings(
        @SerializedName("overallSavingsMs") @MetricKey(key = "overallSavingsMs") Double overallSavingsMs
) {
    /** Default constructor for missing data. */
    public OverallSavings() {
        // Absent data: the getter then hands null to asInteger.
        this(null);
    }

    /**
     * @return Savings in milliseconds as integer
     */
    public Integer getSavingsMsAsInt() {
        // The result comes from asInteger; when overallSavingsMs is null, as after the default
        // constructor, asInteger receives null.
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }
}
