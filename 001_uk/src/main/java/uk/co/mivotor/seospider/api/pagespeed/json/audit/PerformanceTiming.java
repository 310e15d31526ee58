/*
 * Records one timing entry: its name, start time, optional duration and timing type.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

/**
 * startTime is a primitive double, so it is always a number, while duration and timingType may be
 * null.
 */
public record PerformanceTiming(
        @SerializedName("name") @MetricKey(key = "name") String name,
        @SerializedName("startTime") @MetricKey(key = "startTime") double startTime,
        @SerializedName("duration") @MetricKey(key = "duration") Double duration,
        @SerializedName("timingType") @MetricKey(key = "timingType") String timingType
) {
    /**
     * Default constructor providing empty/absent data.
     */
    public PerformanceTiming() {
        // Start time defaults to 0.0 because the primitive cannot hold null.
        this("", 0.0, null, null);
    }

    /**
     * Replaces a {@code null} name by an empty string.
     */
    @Override
    public String name() {
        // A null name stays stored as null; only this accessor substitutes an empty string.
        return Objects.requireNonNullElse(name, "");
    }
}
