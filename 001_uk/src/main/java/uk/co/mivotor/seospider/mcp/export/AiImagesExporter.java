/*
 * Exports the AI images report of a crawl session as CSV. The callback given to createSink is used
 * directly as the report sink, and populate builds a GoogleSheetExporter over that sink and the
 * report path, then exports AI images for the CRAWL diff type.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Exports the AI images report as CSV into {@code mcp_server/ai_images}.
 */
public final class AiImagesExporter extends ReportGenerator {

    public AiImagesExporter(final seo.spider.results.CrawlSessionResults results) {
        super(results);
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected String outputSubdirectory() {
        return "mcp_server/ai_images";
    }

    @Override
    protected ReportVisitor createSink(final ExportCallback callback) {
        return callback;
    }

    @Override
    public String describe(final Path outputBase) {
        return "AI images successfully exported";
    }

    @Override
    protected void populate(final SaveLocation outputBase, final ReportVisitor sink) {
        // Rebuilt on every populate call so that it writes to the sink passed in.
        exporter = new GoogleSheetExporter(results, ScanJob.create(sink, reportPath.toString(), FileType.CSV, false, false));
        exporter.exportAiImages(DiffType.CRAWL);
    }
}
