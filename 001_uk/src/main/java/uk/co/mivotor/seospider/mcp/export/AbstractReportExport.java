/*
 * A template for exports that write a crawl report to a temporary export file and announce the
 * result to a listener. The export step creates the file through PathGuard and lets the subclass
 * write into it, passing a cancellation check. It then reports either the file with its
 * description or a status message. If the cancel flag is set after writing, or an I/O error or
 * interrupt occurs, the temporary file is deleted.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.mcp.tools.PathGuard;
import uk.co.mivotor.seospider.mcp.tools.ToolErrors;

abstract class AbstractReportExport implements ExportWriter {

    private final CrawlSessionResults crawlData;
    /**
     * Shared between close and the writer's cancellation check. Once set, nothing clears it, so a
     * closed exporter treats every later export as cancelled.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    protected AbstractReportExport(CrawlSessionResults crawlSessionResults) {
        crawlData = crawlSessionResults;
    }

    @Override
    public void export(ReportListener reportListener, String seoElementName, Set<String> filterNames) {
        Path tempFile = null;
        try {
            tempFile = PathGuard.createExportFile("tmpCrawlOverviewReport", crawlData);
            writeReport(crawlData, tempFile, cancelled::get);
            if (cancelled.get()) {
                deleteTempFile(tempFile);
                reportListener.onStatus(CancelReason.USER_CANCELLED.getMessage());
                return;
            }
            reportListener.onFileWritten(tempFile, describe(tempFile));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            deleteTempFile(tempFile);
            reportListener.onStatus(ToolErrors.errorMessage(e));
        } catch (IOException e) {
            deleteTempFile(tempFile);
            reportListener.onStatus(ToolErrors.errorMessage(e));
        }
    }

    @Override
    public void close() {
        cancelled.set(true);
    }

    /**
     * Writes the report to the destination. The supplier tells whether the
     * export has been cancelled.
     */
    protected abstract void writeReport(CrawlSessionResults crawlData, Path destination, BooleanSupplier isCancelled)
            throws InterruptedException, IOException;

    private static void deleteTempFile(Path file) {
        if (file != null) {
            ExportSupport.deleteFile(file);
        }
    }
}
