/*
 * Carries an element's box as six whole-number edges and sizes read from the audit JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Components are primitive long, so none of them can be null; an ElementNode may still hold no
 * rect at all.
 */
public record BoundingRect(
        @SerializedName("top") @MetricKey(key = "top") long top,
        @SerializedName("bottom") @MetricKey(key = "bottom") long bottom,
        @SerializedName("left") @MetricKey(key = "left") long left,
        @SerializedName("right") @MetricKey(key = "right") long right,
        @SerializedName("width") @MetricKey(key = "width") long width,
        @SerializedName("height") @MetricKey(key = "height") long height
) {
}
