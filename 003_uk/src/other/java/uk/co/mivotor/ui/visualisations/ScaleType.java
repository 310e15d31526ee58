/*
 * Scale choices, each holding a localised label for display and a lower-case value. Gson reads and
 * writes each constant as that same lower-case string through its annotation, while toString shows
 * the label.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Type for scales.
 */
public enum ScaleType implements Labeled2 {

    @SerializedName("log") LOG(Messages.get("visualisations.scale.log.label"), "log"),
    @SerializedName("linear") LINEAR(Messages.get("visualisations.scale.linear.label"), "linear"),
    @SerializedName("sqrt") SQRT(Messages.get("visualisations.scale.sqrt.label"), "sqrt");

    final String value;
    private String label;

    ScaleType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String getKey() {
        // The key is the constant name, such as LOG, not the lower-case value.
        return name();
    }

    @Override
    public final String toString() {
        return getLabel();
    }
}
