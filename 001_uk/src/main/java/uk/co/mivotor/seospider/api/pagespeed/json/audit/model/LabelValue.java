/*
 * Binds a JSON label/value node and replaces nulls when it is built, so the stored components
 * themselves are never null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * This is a <code>record</code> class that represents a label/value JSON node.
 *
 */
public record LabelValue(@SerializedName("label") @MetricKey(key = "label") String label,
                         @SerializedName("value") @MetricKey(key = "value") Boolean value) {

    public LabelValue() {
        this("", false);
    }

    /**
     * Both the no-arg constructor and a call with nulls end with an empty label and a false value.
     */
    public LabelValue(String label, Boolean value) {
        this.label = Objects.requireNonNullElse(label, "");
        this.value = Objects.requireNonNullElse(value, false);
    }
}
