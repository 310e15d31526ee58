/*
 * Gson-mapped record pairing a label with a floating-point duration, either of which may be null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ChainTiming(
        @SerializedName("label")    @MetricKey(key = "label") String label,
        @SerializedName("duration") @MetricKey(key = "duration") Double duration
) {}
