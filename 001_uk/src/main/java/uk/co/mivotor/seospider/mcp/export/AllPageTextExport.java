/*
 * Exports the text of every crawled page as a CSV report. It plugs into the shared
 * report-generator flow through four hooks. The prepare hook rejects a crawl whose saved
 * configuration did not keep the HTML copy the export reads. The populate hook builds a
 * GoogleSheetExporter bound to a ScanJob that reports to the given visitor and writes to
 * reportPath, then asks it for the page-text export of the crawl session. createSink hands the
 * callback back unchanged, so the callback itself receives the task events.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.config.CrawlerMode;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class AllPageTextExport extends ReportGenerator {

    public AllPageTextExport(CrawlSessionResults results) {
        super(results);
    }

    @Override
    protected ReportVisitor createSink(ExportCallback exportCallback) {
        return exportCallback;
    }

    @Override
    protected String outputSubdirectory() {
        return "mcp_server/all_page_text";
    }

    @Override
    public String describe(Path path) {
        return "All page text successfully exported";
    }

    @Override
    protected void populate(SaveLocation saveLocation, ReportVisitor reportVisitor) {
        // The exporter goes into the inherited field rather than a local variable, so code outside
        // this method can reach the running export.
        exporter = new GoogleSheetExporter(results,
                ScanJob.create(reportVisitor, reportPath.toString(), FileType.CSV, false, false));
        exporter.exportPageText(DiffType.CRAWL);
    }

    @Override
    protected void prepare() {
        final var crawlerMode = results.getSpiderConfig().getCrawlConfig().getCrawlerMode();
        final var storeRenderedHtml = results.getSpiderConfig().getCrawlConfig().storeRenderedHtmlProperty().get();
        // In RENDER mode only the rendered copy counts. For example, RENDER with storeOriginalHtml
        // true and storeRenderedHtml false still throws here.
        if (crawlerMode == CrawlerMode.RENDER && !storeRenderedHtml) {
            throw new McpToolException("this export reads each page's HTML. crawlConfig.crawlerMode was RENDER, so the rendered HTML is the copy it needs and the crawl was not storing it. Set crawlConfig.storeRenderedHtml to true and crawl again - this is checked against the config the crawl was made with, so a finished crawl cannot be filled in after the fact.");
        }

        final var storeOriginalHtml = results.getSpiderConfig().getCrawlConfig().storeOriginalHtmlProperty().get();
        // Any mode other than RENDER needs the original HTML, and storeRenderedHtml plays no part.
        // The two checks cover every mode, so at most one of them can throw.
        if (crawlerMode != CrawlerMode.RENDER && !storeOriginalHtml) {
            throw new McpToolException("this export reads each page's HTML, which the crawl was not storing. Set crawlConfig.storeOriginalHtml to true and crawl again - this is checked against the config the crawl was made with, so a finished crawl cannot be filled in after the fact.");
        }
    }
}
