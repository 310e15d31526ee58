/*
 * Maps mobile usability verdict strings to constants with labels.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum MobileUsabilityVerdict implements Ordered {

    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("Page is mobile friendly"),
    /**
     * PARTIAL, FAIL and NEUTRAL share one label, yet only FAIL makes getIndexingSummary report
     * issues.
     */
    @SerializedName("PARTIAL")
    PARTIAL("Page is not mobile friendly"),
    @SerializedName("FAIL")
    FAIL("Page is not mobile friendly"),
    @SerializedName("NEUTRAL")
    NEUTRAL("Page is not mobile friendly");

    private final String mUserFacingName;

    MobileUsabilityVerdict(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }

}
