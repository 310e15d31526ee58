/*
 * Lists the font styles, each with a name for display and a lowercase name; Gson writes each
 * constant as its lowercase name.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum FontStyle {
    @SerializedName("normal")
    NORMAL("Normal", "normal"),
    @SerializedName("italic")
    ITALIC("Italic", "italic");

    private String displayName;
    final String devName;

    FontStyle(String displayName, String devName) {
        this.displayName = displayName;
        this.devName = devName;
    }

    @Override
    public final String toString() {
        return displayName;
    }
}
