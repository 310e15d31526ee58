/*
 * Bulk-exports the selected issue types of a crawl into the mcp_server/issues_bulk_export
 * subfolder, reporting progress through a ProgressObserver sink. There is nothing to prepare. The
 * populate step passes the save location, observer, crawl results, crawl diff type and issue array
 * to ReportExporter.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;
import java.util.Set;

import seo.spider.reports.ReportVisitor;
import seo.spider.reports.ReportManager;
import seo.spider.reports.ReportExporter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.exports.ProgressObserver;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class IssuesBulkExportReport extends ReportGenerator {

    private final Set<IssueType> issueTypes;
    private final ReportManager exporter = new ReportManager();

    public IssuesBulkExportReport(CrawlSessionResults crawlData, Set<IssueType> issueTypes) {
        super(crawlData);
        this.issueTypes = issueTypes;
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected ReportVisitor createSink(ExportCallback exportCallback) {
        return new ProgressObserver(exportCallback, "Issues Bulk Export");
    }

    @Override
    protected String outputSubdirectory() {
        return "mcp_server/issues_bulk_export";
    }

    @Override
    protected void populate(SaveLocation saveLocation, ReportVisitor progressObserver) {
        // The cast relies on the visitor being the ProgressObserver that createSink builds.
        ReportExporter.export(saveLocation, (ProgressObserver) progressObserver, results, DiffType.CRAWL, exporter, true, issueTypes.toArray(IssueType[]::new));
    }

    @Override
    protected void closeExporter() {
        super.closeExporter();
        // The report manager is created with this report, so it is shut down here after the base
        // class closes its own exporter.
        exporter.shutdown();
    }

    @Override
    public String describe(Path savePath) {
        return "All issues successfully exported";
    }
}
