/*
 * Gson-mapped holder for index-status fields: verdict, coverage, robots.txt, indexing, fetch,
 * crawl and canonical states, plus sitemap and referring URL lists. The getters give null-safe
 * views: list getters turn a missing array into an empty list, and string getters turn a missing
 * value into "N/A". Enum-typed getters return whatever Gson set, null included.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public final class IndexStatusResult {
    @Inject
    @SerializedName("verdict")
    private IndexStatusVerdict verdict;
    @Inject
    @SerializedName("coverageState")
    private String coverageState;
    @Inject
    @SerializedName("robotsTxtState")
    private RobotsTxtState robotsTxtState;
    @Inject
    @SerializedName("indexingState")
    private IndexingState indexingState;
    @Inject
    @SerializedName("lastCrawlTime")
    private String lastCrawlTime;
    @Inject
    @SerializedName("pageFetchState")
    private PageFetchState pageFetchState;
    @Inject
    @SerializedName("googleCanonical")
    private String googleCanonical;
    @Inject
    @SerializedName("userCanonical")
    private String userCanonical;
    @Inject
    @SerializedName("crawledAs")
    private CrawlingUserAgent crawledAs;
    /**
     * The JSON key is the singular "sitemap" although the field holds a list.
     */
    @Inject
    @SerializedName("sitemap")
    private List<String> sitemaps;
    @Inject
    @SerializedName("referringUrls")
    private List<String> referringUrls;

    /**
     * Returns the deserialised list itself when present, so callers that modify it change this
     * object.
     */
    public final List<String> getSitemaps() {
        return sitemaps != null ? sitemaps : Collections.emptyList();
    }

    public final List<String> getReferringUrls() {
        return referringUrls != null ? referringUrls : Collections.emptyList();
    }

    /**
     * Example: a response with no coverageState key gives "N/A" here, though toString prints null.
     */
    public final String getCoverageState() {
        return coverageState != null ? coverageState : "N/A";
    }

    /**
     * Null when the key was missing or Gson could not match the value to a constant.
     */
    public final RobotsTxtState getRobotsTxtState() {
        return robotsTxtState;
    }

    public final IndexingState getIndexingState() {
        return indexingState;
    }

    public final IndexStatusVerdict getVerdict() {
        return verdict;
    }

    public final String getLastCrawlTime() {
        return lastCrawlTime != null ? lastCrawlTime : "N/A";
    }

    public final CrawlingUserAgent getCrawledAs() {
        return crawledAs;
    }

    public final PageFetchState getPageFetchState() {
        return pageFetchState;
    }

    public final String getGoogleCanonical() {
        return googleCanonical != null ? googleCanonical : "N/A";
    }

    public final String getUserCanonical() {
        return userCanonical != null ? userCanonical : "N/A";
    }

    /**
     * Uses the raw fields rather than the getters, so missing lists print as [] and missing
     * strings and enums print as null.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("sitemap=[");
        if (sitemaps != null) {
            sb.append(String.join(", ", sitemaps));
        }
        sb.append("]");
        sb.append(", referringUrls=[");
        if (referringUrls != null) {
            sb.append(String.join(", ", referringUrls));
        }
        sb.append("]");
        sb.append(", coverageState=").append(coverageState);
        sb.append(", robotsTxtState=").append(robotsTxtState);
        sb.append(", indexingState=").append(indexingState);
        // verdict must be non-null here, since name() is called on it.
        sb.append(", verdict=").append(verdict.name());
        sb.append(", lastCrawlTime=").append(lastCrawlTime);
        sb.append(", pageFetchState=").append(pageFetchState);
        sb.append(", googleCanonical=").append(googleCanonical);
        sb.append(", userCanonical=").append(userCanonical);
        sb.append("]");
        return sb.toString();
    }
}
