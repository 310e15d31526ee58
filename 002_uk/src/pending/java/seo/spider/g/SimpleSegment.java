package seo.spider.g;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import uk.co.mivotor.utils.M.id1986286646;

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
      id1801461608 page,
      id info,
      id1986286646 filter,
      id489604646 conf) {
    // Adds nothing to the parent. SegmentWithInfo is the variant that carries extra info.
    super(page, info, filter, conf);
  }
}
