/*
 * Maps the crawling user agent strings from the JSON to constants, and toString gives a readable
 * label such as "Mobile user agent".
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum CrawlingUserAgent implements Ordered {

    @SerializedName("CRAWLING_USER_AGENT_UNSPECIFIED")
    CRAWLING_USER_AGENT_UNSPECIFIED("Unknown user agent"),
    @SerializedName("DESKTOP")
    DESKTOP("Desktop user agent"),
    @SerializedName("MOBILE")
    MOBILE("Mobile user agent");

    private final String mUserFacingName;

    CrawlingUserAgent(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }
}
