/*
 * Maps issue severity strings to constants with readable labels. IndexingIssue stores one, but its
 * toString does not print it.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum Severity implements Ordered {

    @SerializedName("SEVERITY_UNSPECIFIED")
    SEVERITY_UNSPECIFIED("Unknown"),
    @SerializedName("WARNING")
    WARNING("Warning"),
    @SerializedName("ERROR")
    ERROR("Error");

    private final String mUserFacingName;

    Severity(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }

}
