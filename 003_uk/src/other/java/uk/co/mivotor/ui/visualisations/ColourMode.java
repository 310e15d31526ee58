/*
 * Two chart colour modes, each carrying a translated label for display and a value string that
 * matches its Gson serialized name.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum ColourMode implements Labeled2 {
    /**
     * The serialized name and the value field use the same string, so JSON and the chart command
     * agree.
     */
    @SerializedName("user")
    USER_COLOUR(Messages.get("visualisations.user_colour.label"), "user"),
    @SerializedName("colourScheme")
    COLOUR_SCHEME(Messages.get("visualisations.colour_scheme.label"), "colourScheme");

    final String label;
    /**
     * Sent to the chart by FontTarget.setColourMode, for example COLOUR_SCHEME becomes
     * 'colourScheme'.
     */
    final String value;

    ColourMode(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String getKey() {
        // Returns the constant name, such as USER_COLOUR, not the lower-case value.
        return name();
    }

    @Override
    public final String toString() {
        return getLabel();
    }
}
