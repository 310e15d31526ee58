package seo.spider.g;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * A segment that also needs some kind of info
 *
 */
public final class SegmentWithInfo extends id1702790497 {

  /**
   * Assigned only in the constructor. This class has no setter.
   */
  private id418167042 info;

  /**
   * Constructs a segment with some info
   *
   * @param page the page
   * @param info the results info
   * @param filter the filter
   * @param conf the id489604646
   * @param info4 the info
   */
  public SegmentWithInfo(
      CrawlSessionResults page,
      DiffType info,
      SaveLocation filter,
      ReportVisitor conf,
      id418167042 info4) {
    super(page, info, filter, conf);
    // Kept apart from the results info passed to super, which is a different type.
    this.info = info4;
  }

  /** @return the info */
  public final id418167042 getInfo() {
    return info;
  }
}
