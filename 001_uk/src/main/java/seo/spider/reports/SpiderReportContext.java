/*
 * Report context for spider crawl results; it adds no state or behaviour and passes the results,
 * diff type, save location, visitor and segments flag straight to ReportContext.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class SpiderReportContext extends ReportContext {
  public SpiderReportContext (final CrawlSessionResults results,
                              final DiffType diff,
                              final SaveLocation output,
                              final ReportVisitor visitor,
                              final boolean allowSegments) {
    super(results, diff, output, visitor, allowSegments);
  }
}
