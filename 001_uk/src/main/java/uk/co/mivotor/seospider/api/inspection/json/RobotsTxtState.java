/*
 * Maps the API's robots.txt state strings to short yes/no labels, matched from JSON through the
 * annotations and returned by toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum RobotsTxtState implements OrdinalProvider {
    /**
     * Only ALLOWED gives "Yes"; the unspecified state gives "N/A", not "No".
     */
    @SerializedName("ROBOTS_TXT_STATE_UNSPECIFIED")
    ROBOTS_TXT_STATE_UNSPECIFIED("N/A"),
    @SerializedName("ALLOWED")
    ALLOWED("Yes"),
    @SerializedName("DISALLOWED")
    DISALLOWED("No");

    private final String mUserFacingName;

    RobotsTxtState(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
