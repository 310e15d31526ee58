/*
 * Maps the API's issue severity strings to display labels, matched from JSON through the
 * annotations and returned by toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum Severity implements OrdinalProvider {
    @SerializedName("SEVERITY_UNSPECIFIED")
    SEVERITY_UNSPECIFIED("Unknown"),
    @SerializedName("WARNING")
    WARNING("Warning"),
    @SerializedName("ERROR")
    ERROR("Error");

    private final String mUserFacingName;

    Severity(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
