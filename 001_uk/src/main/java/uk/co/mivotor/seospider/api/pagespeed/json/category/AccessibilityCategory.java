/*
 * Gson-mapped accessibility category score, exposed as an integer through
 * PageSpeedConverter.toPercentInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.category;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record AccessibilityCategory(
    @MetricKey(key = "score") @SerializedName("score") Double score
) {
    public AccessibilityCategory() {
        this(null);
    }

    @Nullable
    public Integer getScoreAsInt() {
        // The score is null after the no-arg constructor or when the JSON lacks it, and it is
        // passed to the converter unchanged.
        return PageSpeedConverter.toPercentInteger(this.score);
    }

}
