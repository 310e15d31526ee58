/*
 * Maps page fetch state strings to constants whose labels describe the fetch outcome, with the
 * HTTP status shown where there is one.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum PageFetchState implements Ordered {

    /**
     * The unset state reads "Unknown" rather than the "N/A" used by the verdict enums.
     */
    @SerializedName("PAGE_FETCH_STATE_UNSPECIFIED")
    PAGE_FETCH_STATE_UNSPECIFIED("Unknown"),
    @SerializedName("SUCCESSFUL")
    SUCCESSFUL("Successful"),
    @SerializedName("SOFT_404")
    SOFT_404("Soft 404"),
    @SerializedName("BLOCKED_ROBOTS_TXT")
    BLOCKED_ROBOTS_TXT("Blocked by robots.txt"),
    @SerializedName("NOT_FOUND")
    NOT_FOUND("Not found (404)"),
    @SerializedName("ACCESS_DENIED")
    ACCESS_DENIED("Blocked due to unauthorized request (401)"),
    @SerializedName("SERVER_ERROR")
    SERVER_ERROR("Server error (5xx)"),
    @SerializedName("REDIRECT_ERROR")
    REDIRECT_ERROR("Redirection error"),
    @SerializedName("ACCESS_FORBIDDEN")
    ACCESS_FORBIDDEN("Blocked due to access forbidden (403)"),
    /**
     * Covers the 4xx responses other than 401, 403 and 404, which have their own constants.
     */
    @SerializedName("BLOCKED_4XX")
    BLOCKED_4XX("Blocked due to other 4xx issue (not 403, 404)"),
    @SerializedName("INTERNAL_CRAWL_ERROR")
    INTERNAL_CRAWL_ERROR("Internal error"),
    @SerializedName("INVALID_URL")
    INVALID_URL("Invalid URL");

    private final String mUserFacingName;

    PageFetchState(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }

}
