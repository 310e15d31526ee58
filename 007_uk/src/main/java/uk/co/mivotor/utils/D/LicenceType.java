/*
 * Lease licence types; Gson maps each JSON string to a constant through SerializedName.
 */
package uk.co.mivotor.utils.D;

import com.google.gson.annotations.SerializedName;

/**
 * Licence type
 */
public enum LicenceType {

    @SerializedName("fixed-term") FIXED_TERM("fixed-term"),
    @SerializedName("subscription")  SUBSCRIPTION("subscription"),
    /**
     * LicenseLease.isValid returns false only for this constant.
     */
    @SerializedName("invalid") INVALID("invalid");

    private final String value;

    LicenceType(final String val) {
        value = val;
    }

    public final String getValue() {
        return value;
    }

}
