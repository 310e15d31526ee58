/*
 * Record for the index-status part of an inspection result, read from JSON by field name. The
 * overriding accessors fill in missing values on read: lists become empty and strings become
 * "N/A". The five enum components have no such accessor, so they can return null.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public record IndexStatus(
@SerializedName("sitemap") List<String> sitemap,
@SerializedName("referringUrls") List<String> referringUrls,
@SerializedName("coverageState") String coverageState,
@SerializedName("robotsTxtState") RobotsTxtState robotsTxtState,
@SerializedName("indexingState") IndexingState indexingState,
@SerializedName("verdict") IndexStatusVerdict verdict,
@SerializedName("lastCrawlTime") String lastCrawlTime,
@SerializedName("crawledAs") CrawlingUserAgent crawledAs,
@SerializedName("pageFetchState") PageFetchState pageFetchState,
@SerializedName("googleCanonical") String googleCanonical,
@SerializedName("userCanonical") String userCanonical)
{
    /**
     * Shared instance with every component null; its list and string accessors still give empty
     * lists and "N/A", but its enum accessors return null.
     */
    public static final IndexStatus EMPTY = new IndexStatus(null, null, null, null,
                                null, null, null, null,
                                null, null, null);

    /**
     * Defaults apply only on read, and the generated equals compares the raw fields, so a record
     * with a null sitemap differs from one with an empty list.
     */
    public final List<String> sitemap() {
        return sitemap != null ? sitemap : Collections.emptyList();
    }

    public final List<String> referringUrls() {
        return referringUrls != null ? referringUrls : Collections.emptyList();
    }

    public final String coverageState() {
        return coverageState != null ? coverageState : "N/A";
    }

    public final String lastCrawlTime() {
        return lastCrawlTime != null ? lastCrawlTime : "N/A";
    }

    public final String googleCanonical() {
        return googleCanonical != null ? googleCanonical : "N/A";
    }

    public final String userCanonical() {
        return userCanonical != null ? userCanonical : "N/A";
    }
}
