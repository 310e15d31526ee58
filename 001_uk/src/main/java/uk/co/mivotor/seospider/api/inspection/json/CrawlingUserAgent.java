/*
 * Maps the API's crawler user-agent strings to display labels: Gson matches JSON values through
 * the annotations, and toString returns the label.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum CrawlingUserAgent implements OrdinalProvider {
    @SerializedName("CRAWLING_USER_AGENT_UNSPECIFIED")
    CRAWLING_USER_AGENT_UNSPECIFIED("Unknown user agent"),
    @SerializedName("DESKTOP")
    DESKTOP("Desktop user agent"),
    @SerializedName("MOBILE")
    MOBILE("Mobile user agent");

    private final String mUserFacingName;

    CrawlingUserAgent(String name) {
        mUserFacingName = name;
    }

    /**
     * Returns the label, not the constant name; use name() where the API string is needed.
     */
    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
