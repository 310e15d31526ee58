/*
 * Maps robots.txt state strings to constants labelled "Yes", "No" or "N/A", answering whether
 * crawling is allowed.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum RobotsTxtState implements Ordered {

    @SerializedName("ROBOTS_TXT_STATE_UNSPECIFIED")
    ROBOTS_TXT_STATE_UNSPECIFIED("N/A"),
    @SerializedName("ALLOWED")
    ALLOWED("Yes"),
    @SerializedName("DISALLOWED")
    DISALLOWED("No");

    private final String mUserFacingName;

    RobotsTxtState(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }

}
