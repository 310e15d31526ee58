/*
 * Maps index status verdict strings to constants with labels. Only PASS reads "URL is on Google".
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum IndexStatusVerdict implements Ordered {

    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("URL is on Google"),
    /**
     * PARTIAL, FAIL and NEUTRAL all read "URL is not on Google", so their labels are identical.
     */
    @SerializedName("PARTIAL")
    PARTIAL("URL is not on Google"),
    @SerializedName("FAIL")
    FAIL("URL is not on Google"),
    @SerializedName("NEUTRAL")
    NEUTRAL("URL is not on Google");

    private final String mUserFacingName;

    IndexStatusVerdict(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }
}
