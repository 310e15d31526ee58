/*
 * Maps the API's indexing-state strings to display labels, matched from JSON through the
 * annotations and returned by toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.OrdinalProvider;

public enum IndexingState implements OrdinalProvider {
    @SerializedName("INDEXING_STATE_UNSPECIFIED")
    INDEXING_STATE_UNSPECIFIED("N/A"),
    @SerializedName("INDEXING_ALLOWED")
    INDEXING_ALLOWED("Yes"),
    /**
     * Each blocked state gives a label that starts with "No:" and then says where the block was
     * found, while INDEXING_ALLOWED gives just "Yes".
     */
    @SerializedName("BLOCKED_BY_META_TAG")
    BLOCKED_BY_META_TAG("No: 'noindex' detected in 'robots' meta tag"),
    @SerializedName("BLOCKED_BY_HTTP_HEADER")
    BLOCKED_BY_HTTP_HEADER("No: 'noindex' detected in 'X-Robots-Tag' http header"),
    @SerializedName("BLOCKED_BY_ROBOTS_TXT")
    BLOCKED_BY_ROBOTS_TXT("No: blocked by robots.txt");

    private final String mUserFacingName;

    IndexingState(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }
}
