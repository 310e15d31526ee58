/*
 * Binds a JSON label/value pair whose accessors hide stored nulls, so callers always read a
 * non-null string and a non-null boolean.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A label with a boolean value.
 *
 */
public record BooleanLabel(@SerializedName("label") @MetricKey(key = "label") String label,
                           @SerializedName("value") @MetricKey(key = "value") Boolean value) {

    public BooleanLabel() {
        this("", false);
    }

    public String label() {
        return this.label == null ? "" : this.label;
    }

    /**
     * A null value reads as false, so a missing value key counts as not set.
     */
    public Boolean value() {
        return this.value != null && this.value;
    }
}
