package seo.spider.g;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * A segment without any extra info
 *
 */
public final class SimpleSegment extends id1702790497 {

  /**
   * Constructs a segment
   *
   * @param page the page
   * @param info the results info
   * @param filter the filter
   * @param conf the id489604646
   */
  public SimpleSegment(
      CrawlSessionResults page,
      DiffType info,
      SaveLocation filter,
      ReportVisitor conf) {
    // Adds nothing to the parent. SegmentWithInfo is the variant that carries extra info.
    super(page, info, filter, conf);
  }
}
