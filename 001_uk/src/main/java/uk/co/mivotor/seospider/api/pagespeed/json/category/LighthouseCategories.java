/*
 * Gson-mapped performance and accessibility categories of a Lighthouse result.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.category;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record LighthouseCategories(
    @MetricKey(key = "performance") @SerializedName("performance") PerformanceCategory performance,
    @MetricKey(key = "accessibility") @SerializedName("accessibility") AccessibilityCategory accessibility
) {
    public LighthouseCategories() {
        this(new PerformanceCategory(), new AccessibilityCategory());
    }

    public LighthouseCategories {
        // Missing categories become default ones with a null score, so callers can always reach
        // getScoreAsInt without first checking the category for null.
        performance = Objects.requireNonNullElse(performance, new PerformanceCategory());
        accessibility = Objects.requireNonNullElse(accessibility, new AccessibilityCategory());
    }

}
