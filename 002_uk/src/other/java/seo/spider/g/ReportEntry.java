/*
 * An immutable holder for one report result, storing a page, data, kind, count, ratio and label
 * set once in the constructor. Only count has an accessor; the other fields are read directly
 * within the package.
 */
package seo.spider.g;

import uk.co.mivotor.seospider.O.a.id406866189;
import uk.co.mivotor.seospider.c.id247932021;

/**
 * POJO to hold a single data result of a report
 */
final class ReportEntry {
  final id995128248 page;
  final id247932021 data;
  final id406866189 kind;
  final int count;
  final double ratio;
  final String label;

  ReportEntry(final id995128248 page, final id247932021 data, final id406866189 kind,
      final int count, final double ratio, final String label) {
    this.page = page;
    this.data = data;
    this.kind = kind;
    this.count = count;
    this.ratio = ratio;
    this.label = label;
  }

  final int count() {
    return count;
  }
}
