/*
 * Carries the page a crawl path report is built for, alongside the shared report settings handed
 * to the parent.
 */
package seo.spider.g;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

/** Models the data required for a crawl / link path report */
public final class CrawlPathData extends id1702790497 {

  private PageRecord target;

  public CrawlPathData(
      final AbstractLink target,
      final CrawlSessionResults data,
      final DiffType mode,
      final uk.co.mivotor.utils.savelocation.SaveLocation exportOptions,
      final ReportVisitor listener) {
    super(data, mode, exportOptions, listener);

    // The argument is an AbstractLink stored in a PageRecord field, so AbstractLink must be a
    // PageRecord subtype for this to compile.
    this.target = target;
  }

  public final PageRecord getTarget() {
    return target;
  }
}
