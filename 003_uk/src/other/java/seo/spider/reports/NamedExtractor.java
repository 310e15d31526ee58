/*
 * Pairs a column label with a function that pulls that column's value from a SegmentInfo; extract
 * just applies the function.
 */
package seo.spider.reports;

import java.util.function.Function;

import seo.spider.config.SegmentInfo;

final class NamedExtractor {
  private final String label;
  private final Function<SegmentInfo, Object> extractor;

  public NamedExtractor(final String label, final Function<SegmentInfo, Object> extractor) {
    this.label = label;
    this.extractor = extractor;
  }

  final String getLabel() {
    return label;
  }

  final Object extract(final SegmentInfo data) {
    return extractor.apply(data);
  }
}
