/*
 * Lists two font weights, each with a display label, a CSS value for ChartScript.fontWeight, and a
 * lowercase Gson name.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum FontWeight2 {

    @SerializedName("normal") NORMAL ("Normal", "normal"),
    @SerializedName("bold") BOLD("Bold", "bold");
    private String displayName;
    /**
     * Package-private so ChartScript can read it.
     */
    final String cssValue;

    FontWeight2(String displayName, String val) {

        this.displayName = displayName;
        this.cssValue = val;

    }

    /**
     * Returns the label, such as "Bold", rather than the constant name.
     */
    @Override
    public final String toString(){
        return this.displayName;
    }

}
