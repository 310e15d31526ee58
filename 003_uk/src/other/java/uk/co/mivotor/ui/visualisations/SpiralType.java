/*
 * Spiral choices that Gson reads and writes as lower-case strings through their annotations, while
 * toString gives the fixed English label, such as Archimedean.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

/**
 * JSON representation for a spiral type.
 */
public enum SpiralType {

    @SerializedName("archimedean") ARCHIMEDEAN("Archimedean", "archimedean"),
    @SerializedName("rectangular") RECTANGULAR("Rectangular", "rectangular");

    private String label;
    private String value;

    SpiralType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String toString() {
        return label;
    }
}
