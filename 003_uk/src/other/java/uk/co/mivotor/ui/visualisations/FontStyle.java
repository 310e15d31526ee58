/*
 * Lists the font styles on offer, each with a label returned by toString and a CSS value; the
 * SerializedName annotations make Gson read and write them as the lowercase names.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

/**
 * Font style
 */
public enum FontStyle {

    @SerializedName("normal")
    NORMAL("Normal", "normal"),
    @SerializedName("italic")
    ITALIC("Italic", "italic");

    private String displayName;
    final String cssValue;

    FontStyle(String displayName, String cssValue) {
        this.displayName = displayName;
        this.cssValue = cssValue;
    }

    @Override
    public final String toString() {
        return displayName;
    }
}
