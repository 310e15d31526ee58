/*
 * Exports the contents of crawled PDF documents as a CSV report through the shared
 * report-generator hooks. The prepare hook rejects a crawl whose saved configuration did not store
 * PDFs. The populate hook builds a GoogleSheetExporter with a ScanJob that reports to the given
 * visitor and writes to reportPath, then asks it for every PDF document in the crawl session.
 * createSink returns the callback as the visitor, and describe gives a fixed success message
 * whatever the path.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class PdfDocumentsExport extends ReportGenerator {

    public PdfDocumentsExport(CrawlSessionResults results) {
        super(results);
    }

    @Override
    protected ReportVisitor createSink(ExportCallback exportCallback) {
        return exportCallback;
    }

    @Override
    protected String outputSubdirectory() {
        return "mcp_server/pdf_documents";
    }

    @Override
    public String describe(Path path) {
        return "PDF documents successfully exported";
    }

    @Override
    protected void populate(SaveLocation saveLocation, ReportVisitor reportVisitor) {
        exporter = new GoogleSheetExporter(results,
                ScanJob.create(reportVisitor, reportPath.toString(), FileType.CSV, false, false));
        exporter.exportAllPdfDocuments(DiffType.CRAWL);
    }

    @Override
    protected void prepare() {
        // Read from the spider configuration attached to the crawl results themselves.
        final var storePdf = results.getSpiderConfig().getCrawlConfig().getStorePdf();
        if (!storePdf) {
            throw new McpToolException("this export reads the contents of PDF documents, which the crawl was not storing. Set crawlConfig.storePDF to true and crawl again - this is checked against the config the crawl was made with, so a finished crawl cannot be filled in after the fact.");
        }
    }
}
