/*
 * Lists the four layout directions. Each constant carries a message key for its display text and a
 * value string equal to its JSON name, so Gson writes RIGHT_TO_LEFT as "right-to-left". toString
 * returns the looked-up label, so components that render by toString show that text.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum LayoutOrientation implements Labeled2 {

    @SerializedName("right-to-left")
    RIGHT_TO_LEFT("visualisations.right_to_left.label", "right-to-left"),

    @SerializedName("left-to-right")
    LEFT_TO_RIGHT("visualisations.left_to_right.label", "left-to-right"),

    @SerializedName("top-to-bottom")
    TOP_TO_BOTTOM("visualisations.top_to_bottom.label", "top-to-bottom"),

    @SerializedName("bottom-to-top")
    BOTTOM_TO_TOP("visualisations.bottom_to_top.label", "bottom-to-top");


    private final String labelKey;
    private final String value;


    LayoutOrientation(String labelKey, String value) {
        this.labelKey = labelKey;
        this.value = value;
    }


    @Override
    public final String getKey() {
        return name();
    }


    @Override
    public final String getLabel() {
        return Messages.get(labelKey);
    }


    /**
     * Returns the same hyphenated form Gson uses, for example "bottom-to-top" for BOTTOM_TO_TOP,
     * whereas getKey returns the constant name.
     */
    public final String getValue() {
        return value;
    }


    @Override
    public final String toString() {
        return getLabel();
    }
}
