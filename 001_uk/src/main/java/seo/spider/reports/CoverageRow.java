/*
 * Holds coverage totals for one resource and derives per-page averages from them.
 */
package seo.spider.reports;

/**
 * This class represents a row in the coverage report
 */
record CoverageRow(String url, int pageCount, int fileCount, int totalBytes, int unusedBytes) {
  /**
   * Zero pages gives 0 rather than a division error; otherwise integer division truncates, so 1000
   * bytes over 3 pages gives 333.
   */
  final int getAverageTotalBytes () {
    if (pageCount == 0) {
      return 0;
    }
    return totalBytes / pageCount;
  }

  final int getAverageUnusedBytes () {
    if (pageCount == 0) {
      return 0;
    }
    return unusedBytes / pageCount;
  }

  public final int getPageCount () {
    return pageCount;
  }
}
