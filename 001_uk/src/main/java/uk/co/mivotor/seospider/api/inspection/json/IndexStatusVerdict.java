/*
 * Maps the API's index verdict strings to display labels, matched from JSON through the
 * annotations and shown through toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum IndexStatusVerdict implements OrdinalProvider {
    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("URL is on Google"),
    /**
     * PARTIAL, FAIL and NEUTRAL share one label and only PASS has its own text, so use the
     * constant itself to tell the others apart.
     */
    @SerializedName("PARTIAL")
    PARTIAL("URL is not on Google"),
    @SerializedName("FAIL")
    FAIL("URL is not on Google"),
    @SerializedName("NEUTRAL")
    NEUTRAL("URL is not on Google");

    private final String mUserFacingName;

    IndexStatusVerdict(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
