/*
 * Report context for exporting a filter: it keeps the filter options next to the store, view,
 * location and settings passed on to ReportContext.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class ExportFilter extends ReportContext {

  private ElementFilterInfo options;

  public ExportFilter(CrawlSessionResults store, DiffType view, SaveLocationData location,
      ReportVisitor config, ElementFilterInfo options) {
    super(store, view, location, config);
    this.options = options;
  }

  public final ElementFilterInfo getOptions() {
    return options;
  }

}
