/*
 * Wraps another listener and turns each CSV report it receives into NDJSON before passing it on.
 * Progress and status messages pass straight through. When a file is written, the CSV is converted
 * into a new export file, deleted, and replaced in the report by the NDJSON file, which gets the
 * context's description. If anything fails, both files are removed and the exception is sent as a
 * status message. Directory outputs produce only a status message.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;
import java.util.Objects;
import java.util.Set;

import uk.co.mivotor.seospider.mcp.tools.PathGuard;
import uk.co.mivotor.utils.utils.Progress;

final class CsvToNdjsonExporter implements ReportListener {

    private final ReportListener delegate;
    private CountingReportExporter context;
    private final Set<String> fieldNames;

    CsvToNdjsonExporter(final CountingReportExporter context, final ReportListener delegate, Set<String> fieldNames) {
        this.context = Objects.requireNonNull(context);
        this.delegate = delegate;
        this.fieldNames = fieldNames;
    }

    @Override
    public void onProgress(Progress progressMessage) {
        delegate.onProgress(progressMessage);
    }

    @Override
    public void onFileWritten(Path path, String description) {
        Path target = null;
        try {
            target = PathGuard.createExportFile("tmpCrawlOverviewReport", this.context.results);

            CsvToNdjsonConverter.convert(path, target, fieldNames);
            // The source CSV is deleted before the delegate hears of the result, so only the
            // NDJSON file remains.
            ExportSupport.deleteFile(path);
            delegate.onFileWritten(target, context.describe(target));
        } catch (Exception e) {
            ExportSupport.deleteFile(path);
            // The target is still null if creating the export file itself failed, so there is
            // nothing to delete.
            if (target != null) {
                ExportSupport.deleteFile(target);
            }

            // The message combines the exception's simple class name with its localized message,
            // for example "McpToolException: Could not find data field/s…".
            var message = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
            delegate.onStatus(message);
        }
    }

    @Override
    public void onFileReady(Path path, String description) {
        onStatus("Directory-based exports are not supported when exporting to NDJSON");
    }

    @Override
    public void onStatus(String message) {
        delegate.onStatus(message);
    }
}
