/*
 * Maps the API's rich-results verdict strings to display labels: Gson matches JSON values through
 * the annotations, and toString returns the label.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum RichResultsVerdict implements OrdinalProvider {
    @SerializedName("VERDICT_UNSPECIFIED")
    VERDICT_UNSPECIFIED("N/A"),
    @SerializedName("PASS")
    PASS("Valid"),
    @SerializedName("PARTIAL")
    PARTIAL("Valid with warnings"),
    @SerializedName("FAIL")
    FAIL("Invalid"),
    /**
     * NEUTRAL shares its label with PARTIAL, so compare the constants rather than the toString
     * output to tell them apart.
     */
    @SerializedName("NEUTRAL")
    NEUTRAL("Valid with warnings");

    private final String mUserFacingName;

    RichResultsVerdict(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
