/*
 * Gson-mapped performance category score, turned into an integer by
 * PageSpeedConverter.toPercentInteger; the no-arg constructor leaves the score null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.category;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record PerformanceCategory(
    @MetricKey(key = "score") @SerializedName("score") Double score
) {
    public PerformanceCategory() {
        this(null);
    }

    public Integer getScoreAsInt() {
        return PageSpeedConverter.toPercentInteger(this.score);
    }

}
