package seo.spider.g;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/** Models the data required for a crawl / link path report */
public final class CrawlPathData extends id1702790497 {

  /**
   * Passed in as id995128248 but exposed as id911857524. CrawlPathReport reads the url and crawl
   * depth from it.
   */
  private id911857524 target;

  public CrawlPathData(
      final id995128248 target,
      final id1801461608 data,
      final id mode,
      final uk.co.mivotor.utils.M.id1986286646 exportOptions,
      final id489604646 listener) {
    super(data, mode, exportOptions, listener);

    this.target = target;
  }

  public final id911857524 getTarget() {
    return target;
  }
}
