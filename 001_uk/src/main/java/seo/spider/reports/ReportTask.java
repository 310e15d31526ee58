/*
 * Report context that also carries the single page a report is run for. The page is set once in
 * the constructor and read back through getPage.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class ReportTask extends ReportContext {

    private PageRecord page;

    /**
     * The remaining arguments pass unchanged to ReportContext.
     */
    public ReportTask(AbstractLink page, CrawlSessionResults results, DiffType diffType,
                      SaveLocation saveLocation, ReportVisitor visitor, boolean overwrite) {
        super(results, diffType, saveLocation, visitor, overwrite);
        this.page = page;
    }

    public final PageRecord getPage() {
        return page;
    }
}
