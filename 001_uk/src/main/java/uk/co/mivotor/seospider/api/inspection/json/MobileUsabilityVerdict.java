/*
 * Maps the API's mobile-usability verdict strings to display labels, matched from JSON through the
 * annotations and returned by toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum MobileUsabilityVerdict implements OrdinalProvider {
    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("Page is mobile friendly"),
    /**
     * PARTIAL, FAIL and NEUTRAL all read as not mobile friendly, so toString cannot separate them;
     * compare the constants instead.
     */
    @SerializedName("PARTIAL")
    PARTIAL("Page is not mobile friendly"),
    @SerializedName("FAIL")
    FAIL("Page is not mobile friendly"),
    @SerializedName("NEUTRAL")
    NEUTRAL("Page is not mobile friendly");

    private final String mUserFacingName;

    MobileUsabilityVerdict(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
