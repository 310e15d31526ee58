/*
 * Maps the AMP verdict strings from the JSON to constants that carry user-facing labels.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum AmpResultsVerdict implements Ordered {

    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("Valid"),
    @SerializedName("PARTIAL")
    PARTIAL("Valid with warnings"),
    @SerializedName("FAIL")
    FAIL("Invalid"),
    /**
     * Shares the label "Valid with warnings" with PARTIAL, so toString cannot tell the two apart.
     * Use name() or an identity comparison to distinguish them.
     */
    @SerializedName("NEUTRAL")
    NEUTRAL("Valid with warnings");

    private final String mUserFacingName;

    AmpResultsVerdict(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }
}
