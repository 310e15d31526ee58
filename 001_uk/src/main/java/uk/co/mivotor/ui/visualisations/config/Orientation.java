/*
 * Lists the four directions a tree graph can take. Each constant carries a message key for its UI
 * label and a value string that matches its @SerializedName. toString returns the translated
 * label, so lists and menus show localised text, while getDevName returns the constant name.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The orientation (direction) of a tree graph
 */
public enum Orientation implements SizeUnit {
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

    Orientation(String labelKey, String value) {
        this.labelKey = labelKey;
        this.value = value;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(labelKey);
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Translates on each call, so the text follows the current language rather than a cached
     * string.
     */
    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
