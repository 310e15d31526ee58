/*
 * Accumulates unused-CSS findings for one stylesheet URL across pages. Each page's finding becomes
 * a single-page summary, and merge combines two summaries of the same URL into a new one. The
 * summed unused bytes divided by the finding count give an average per page, which is compared to
 * the resource's total size.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Used for accumulating page speed results by URL.
 */
final class CssRuleSummary {

  private final String url;
  private final long totalBytes;
  private final long unusedBytes;
  /**
   * Number of findings merged in, used as the divisor for the average unused bytes.
   */
  private final long count;

  private final Set<String> pageUrls = new HashSet<>();
  private final Set<String> unusedPageUrls = new HashSet<>();

  public CssRuleSummary(String url, String pageUrl, long totalBytes, long unusedBytes) {
    this(url, Collections.singleton(pageUrl), totalBytes, unusedBytes, 1);
  }

  private CssRuleSummary(final String url, Set<String> pageUrls, final long totalBytes, final long unusedBytes,
      final long count) {
    this.url = url;
    this.totalBytes = totalBytes;
    this.unusedBytes = unusedBytes;
    this.count = count;

    this.pageUrls.addAll(pageUrls);

    // A single page that uses none of the CSS counts as an unused URL.
    if (pageUrls.size() == 1 && totalBytes == unusedBytes) {
      unusedPageUrls.addAll(pageUrls);
    }
  }

  public static CssRuleSummary merge(CssRuleSummary left, CssRuleSummary right) {
    if (left.url.equals(right.url)) {
      Set<String> pageUrls = new HashSet<>();
      pageUrls.addAll(left.pageUrls);
      pageUrls.addAll(right.pageUrls);

      // Total bytes come from the left side only, while unused bytes and counts add up. For
      // example, merging 400 and 600 unused bytes of a 1000-byte file gives count 2 and an average
      // of 500.
      CssRuleSummary result = new CssRuleSummary(
          left.url, pageUrls,
          left.totalBytes,
          left.unusedBytes + right.unusedBytes,
          left.count + right.count);
      result.unusedPageUrls.addAll(left.unusedPageUrls);
      result.unusedPageUrls.addAll(right.unusedPageUrls);
      return result;
    } else {
      throw new IllegalArgumentException("Can only merge results for the same URL");
    }
  }

  public final String getUrl() {
    return url;
  }

  public final long getTotalBytes() {
    return totalBytes;
  }

  public final long getAverageUnusedBytes() {
    // Integer division truncates: 1001 unused bytes over 2 findings averages 500.
    return unusedBytes / count;
  }

  public final double getUnusedPercentage() {
    // A zero-byte resource reports 0 instead of dividing by zero.
    if (totalBytes == 0) {
      return 0L;
    }

    return getAverageUnusedBytes() * 100.0 / totalBytes;
  }

  public final long getAffectedUrlCount() {
    return pageUrls.size();
  }

  public final long getUnusedUrlCount() {
    return unusedPageUrls.size();
  }
}
