/*
 * Report context that also carries the ElementFilterInfo the report is built from, passing every
 * other setting unchanged to ReportContext.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class ProcessedReport extends ReportContext {
    /**
     * Set once in the constructor and read only through getProcessor; it holds whatever the caller
     * passed, null included.
     */
    private ElementFilterInfo processor;

    public ProcessedReport(
            CrawlSessionResults results,
            DiffType mode,
            SaveLocation saveLocation,
            ReportVisitor visitor,
            ElementFilterInfo processor,
            boolean exportAll) {
        super(results, mode, saveLocation, visitor, exportAll);
        this.processor = processor;
    }

    public final ElementFilterInfo getProcessor() {
        return processor;
    }
}
