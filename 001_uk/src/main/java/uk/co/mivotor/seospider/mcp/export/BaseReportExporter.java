/*
 * Runs a menu-driven CSV export of crawl session results into an mcp_server folder under the
 * product directory, and leaves the menu tree and the column name mapper to subclasses. Each
 * export call empties that folder, builds a GoogleSheetExporter whose results go to an
 * ExportResultHandler tied to this instance, stores the listener and then hands the menu ID to
 * ExportProcessor. describe reports the row count of a written CSV, and close cancels any pending
 * task.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.exports.ExportProcessor;
import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.seospider.mcp.tools.OutputFormat;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Base for MCP server report exporters using the {@link GoogleSheetExporter} pipeline.
 * Handles the output directory lifecycle and runs the export; subclasses provide the
 * menu and the name mapper.
 */
public abstract class BaseReportExporter implements ExportWriter {

    static final Logger LOG = LogManager.getLogger(BaseReportExporter.class);

    protected final seo.spider.results.CrawlSessionResults results;

    protected GoogleSheetExporter exporter;
    private final Path outputDir;
    ReportListener listener;
    Cancellable task;

    /**
     * @param results the crawl session results
     */
    protected BaseReportExporter(final seo.spider.results.CrawlSessionResults results) {
        this.results = results;
        this.outputDir = results.getSettings().getProductDir();
        // The folder is deleted and recreated at construction, so files left from an earlier
        // session are removed before any export runs.
        FileUtils2.deleteDirectory(exportDirectory().toFile());
        FileUtils2.createDirectory(exportDirectory().toFile());
    }

    @Override
    public void export(final ReportListener listener, final String menuId, final Set<String> expectedColumns) {
        LOG.info("McpServerExportManager.createReport {}", menuId);
        FileUtils2.deleteDirectory(exportDirectory().toFile());
        FileUtils2.createDirectory(exportDirectory().toFile());
        exporter = new GoogleSheetExporter(results, ScanJob.create(new ExportResultHandler(this), exportDirectory().toString(), FileType.CSV, false, false));
        this.listener = listener;
        ExportProcessor.runExport(menuId, createNameMapper(), buildMenu());
    }

    @Override
    public void close() {
        if (task != null) {
            task.cancel();
            // Clearing the field makes a second close call do nothing.
            task = null;
        }
    }

    @Override
    public String describe(Path path) throws IOException {
        // A file of 101 lines, a header plus 100 rows, is described as 100 records.
        long lineCount;
        try (var lines = Files.lines(path)) {
            lineCount = lines.count();
        }
        // The first CSV line is the header row
        return ExportSupport.describeExport(path, OutputFormat.CSV, lineCount - 1, Collections.emptySet());
    }

    protected abstract TreeNode<seo.spider.ui.menu.MenuEntry> buildMenu();

    protected abstract NameMapper createNameMapper();

    final Path exportDirectory() {
        // This is the folder that the constructor and export both clear, and it is the path the
        // CSV output is written under.
        return this.outputDir.resolve("mcp_server");
    }

}
