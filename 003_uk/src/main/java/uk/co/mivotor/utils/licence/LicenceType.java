package uk.co.mivotor.utils.licence;

import com.google.gson.annotations.SerializedName;

public enum LicenceType {
    @SerializedName("fixed-term") FIXED_TERM("fixed-term"),
    @SerializedName("subscription") SUBSCRIPTION("subscription"),
    @SerializedName("invalid") INVALID("invalid");

    private final String value;

    LicenceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
