package seo.spider.g;

import java.util.function.Function;

import seo.spider.config.SegmentInfo;

/**
 * A column in a structure completely defined by a title and a function to
 * extract the column cell value from a segment-info
 * 
 *
 */
final class ReportColumn {
  /**
   * A column is just a title plus a function; extract calls it on each segment info with no
   * caching.
   */
  private final String title;
  private final Function<SegmentInfo, Object> extractor;

  public ReportColumn(final String title, final Function<SegmentInfo, Object> extractor) {
    this.title = title;
    this.extractor = extractor;
  }

  final String title() {
    return title;
  }

  final Object extract(final SegmentInfo segmentInfo) {
    return extractor.apply(segmentInfo);
  }
}
