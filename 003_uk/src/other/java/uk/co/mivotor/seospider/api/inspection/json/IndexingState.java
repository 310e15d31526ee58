/*
 * Maps indexing state strings to constants whose labels answer whether indexing is allowed.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.Ordered;

public enum IndexingState implements Ordered {

    @SerializedName("INDEXING_STATE_UNSPECIFIED")
    INDEXING_STATE_UNSPECIFIED("N/A"),
    @SerializedName("INDEXING_ALLOWED")
    INDEXING_ALLOWED("Yes"),
    /**
     * Each blocked state's label starts with "No:" followed by where the block was found, while
     * INDEXING_ALLOWED reads just "Yes".
     */
    @SerializedName("BLOCKED_BY_META_TAG")
    BLOCKED_BY_META_TAG("No: 'noindex' detected in 'robots' meta tag"),
    @SerializedName("BLOCKED_BY_HTTP_HEADER")
    BLOCKED_BY_HTTP_HEADER("No: 'noindex' detected in 'X-Robots-Tag' http header"),
    @SerializedName("BLOCKED_BY_ROBOTS_TXT")
    BLOCKED_BY_ROBOTS_TXT("No: 'noindex' not detected in robots.txt");

    private final String mUserFacingName;

    IndexingState(String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public String toString() {
        return mUserFacingName;
    }
}
