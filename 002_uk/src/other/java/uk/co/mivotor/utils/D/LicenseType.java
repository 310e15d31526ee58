/*
 * Lists three licence types, each holding the same string as its Gson name, so JSON "fixed-term"
 * maps to FIXED_TERM and getValue returns that text.
 */
package uk.co.mivotor.utils.D;

import com.google.gson.annotations.SerializedName;

public enum LicenseType {
    @SerializedName(value = "fixed-term")
    FIXED_TERM("fixed-term"),
    @SerializedName(value = "subscription")
    SUBSCRIPTION("subscription"),
    @SerializedName(value = "invalid")
    INVALID("invalid");


    private final String value;

    LicenseType(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
