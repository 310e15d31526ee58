package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Represents the result of an index status inspection, providing details about the status and
 * management of the URL within search results.
 */
@Getter
@RequiredArgsConstructor
public final class IndexStatusResult {
  /** URLs of sitemap entries associated with the URL. */
  @SerializedName("sitemap")
  @Inject
  private List<String> sitemap;

  /** URLs of pages that link to the URL. */
  @SerializedName("referringUrls")
  @Inject
  private List<String> referringUrls;

  /** User-friendly explanation describing the index status of the URL in search results. */
  @SerializedName("coverageState")
  @Inject
  private String coverageState;

  /** Result of attempting to access robots.txt associated with the URL. */
  @SerializedName("robotsTxtState")
  @Inject
  private RobotsTxtState robotsTxtState;

  /** Indicates whether access to the URL is blocked by indexing configuration. */
  @SerializedName("indexingState")
  @Inject
  private IndexingState indexingState;

  /** Final index status verdict for the URL. */
  @SerializedName("verdict")
  @Inject
  private IndexStatusVerdict verdict;

  /** Time of the last crawl. */
  @SerializedName("lastCrawlTime")
  @Inject
  private String lastCrawlTime;

  /** Agent used for crawling. */
  @SerializedName("crawledAs")
  @Inject
  private CrawlingUserAgent crawledAs;

  /** Whether Google could access the page when crawling it. */
  @SerializedName("pageFetchState")
  @Inject
  private PageFetchState pageFetchState;

  /** The URL that Google has selected as the canonical URL. */
  @SerializedName("googleCanonical")
  @Inject
  private String googleCanonical;

  /** The canonical URL specified on the site. */
  @SerializedName("userCanonical")
  @Inject
  private String userCanonical;

  /**
   * Retrieves the list of sitemap entries associated with the URL.
   *
   * @return The list of sitemap entries; if no entries are found, returns an empty list.
   */
  public List<String> getSitemap() {
    // Absent sitemap data comes back as an empty list, never null.
    return sitemap != null ? sitemap : Collections.emptyList();
  }

  /**
   * Retrieves the list of pages that link to the URL.
   *
   * @return The list of referring URLs; if no referring URLs are found, returns an empty list.
   */
  public List<String> getReferringUrls() {
    return referringUrls != null ? referringUrls : Collections.emptyList();
  }

  /**
   * Retrieves the user-friendly explanation describing the index status of the URL in search
   * results.
   *
   * @return The coverage state, or "N/A" if not available.
   */
  public String getCoverageState() {
    // The "N/A" fallback is for display; a null check on this getter never fires, so test the raw
    // field through toString if absence matters.
    return coverageState != null ? coverageState : "N/A";
  }

  /**
   * Retrieves the result of attempting to access the robots.txt file associated with the URL.
   *
   * @return The result robots.txt fetch status for the URL.
   */
  public RobotsTxtState getRobotsTxtState() {
    // Unlike the string getters, the enum getters pass null through when the field was absent from
    // the response.
    return robotsTxtState;
  }

  /**
   * Retrieves the indexing state of the URL.
   *
   * @return The indexing state, indicating whether access to the URL is blocked by indexing
   *     configuration.
   */
  public IndexingState getIndexingState() {
    return indexingState;
  }

  /**
   * Retrieves the final index status verdict for the URL.
   *
   * @return The index status verdict for the URL.
   */
  public IndexStatusVerdict getVerdict() {
    return verdict;
  }

  /**
   * Retrieves the time of the last crawl of the URL.
   *
   * @return The time of the last crawl, or "N/A" if not available.
   */
  public String getLastCrawlTime() {
    return lastCrawlTime != null ? lastCrawlTime : "N/A";
  }

  /**
   * Retrieves the agent used for crawling the URL.
   *
   * @return The agent used for crawling, or null if not available.
   */
  public CrawlingUserAgent getCrawledAs() {
    return crawledAs;
  }

  /**
   * Retrieves the information about whether Google could access the page when crawling it.
   *
   * @return The information about whether Google could access the page when crawling it, or null if
   *     not available.
   */
  public PageFetchState getPageFetchState() {
    return pageFetchState;
  }

  /**
   * Retrieves the URL that Google has selected as the canonical URL.
   *
   * @return The Google-selected canonical URL, or "N/A" if not available.
   */
  public String getGoogleCanonical() {
    return googleCanonical != null ? googleCanonical : "N/A";
  }

  /**
   * Retrieves the canonical URL specified on the site.
   *
   * @return The canonical URL, or "N/A" if not available.
   */
  public String getUserCanonical() {
    return userCanonical != null ? userCanonical : "N/A";
  }

  /**
   * Prints raw fields, so absent strings show as "null" here rather than the "N/A" the getters
   * return.
   */
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("sitemap=[");
    // A null list prints as empty brackets, the same as an empty list.
    if (sitemap != null) {
      builder.append(String.join(", ", sitemap));
    }
    builder.append("]");
    builder.append(", referringUrls=[");
    if (referringUrls != null) {
      builder.append(String.join(", ", referringUrls));
    }
    builder.append("]");
    builder.append(", coverageState=" + coverageState);
    builder.append(", robotsTxtState=" + robotsTxtState);
    builder.append(", indexingState=" + indexingState);
    // A missing verdict prints as "null", like the other enums;
    // crawledAs is not included in the output.
    builder.append(", verdict=" + (verdict != null ? verdict.name() : null));
    builder.append(", lastCrawlTime=" + lastCrawlTime);
    builder.append(", pageFetchState=" + pageFetchState);
    builder.append(", googleCanonical=" + googleCanonical);
    builder.append(", userCanonical=" + userCanonical);
    builder.append("]");

    return builder.toString();
  }
}
