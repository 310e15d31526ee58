/*
 * Receives the events of an export task and relays them to the session's listener.
 * visit(Cancellable) records the running task. Cancellation, a finished report, finish and failure
 * each clear the task, send a result or a status, and release the exporter. Progress updates
 * become Progress messages with an empty label. When a report completes, the first file listed in
 * the export directory is taken as the result and sent with its description.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.mcp.tools.ToolErrors;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

final class ExportResultHandler implements ReportVisitor {
    private BaseReportExporter session;

    ExportResultHandler(BaseReportExporter session) {
        this.session = Objects.requireNonNull(session);
    }

    @Override
    public void visit(Cancellable task) {
        session.task = task;
    }

    @Override
    public void visit(CancelReason cancelReason) {
        session.task = null;
        session.listener.onStatus(cancelReason.getMessage());
        releaseExporter();
    }

    @Override
    public void visit(TaskUpdate taskUpdate) {
        session.listener.onProgress(new Progress(taskUpdate.getCompleted(), taskUpdate.getTotal(), ""));
    }

    @Override
    public void visit(String report) {
        session.task = null;

        Path target = null;
        // Files.list gives no order, so which file is taken is unspecified when the directory
        // holds more than one.
        try (var files = Files.list(session.exportDirectory())) {
            target = files
                    .findFirst()
                    .orElseThrow(() -> new IOException("No report file found"));

            var description = session.describe(target);
            session.listener.onFileWritten(target, description);
        } catch (IOException e) {
            BaseReportExporter.LOG.error(() -> "Failed to read exported CSV report to a string " + e);

            // The target is set only if the failure happened after the file was found, for example
            // in describe. In that case the file is deleted.
            if (target != null) {
                FileUtils2.forceDelete(target.toFile());
            }
            session.listener.onStatus(ToolErrors.errorMessage(e));
        } finally {
            // In the finally block, so the exporter is released on success and on failure alike.
            releaseExporter();
        }
    }

    @Override
    public void finish() {
        session.task = null;
        // finish sends this status and releases the exporter.
        session.listener.onStatus("No report data found");
        releaseExporter();
    }

    @Override
    public void visit(FailureMessage failureMessage) {
        session.task = null;
        session.listener.onStatus(failureMessage.message());
        releaseExporter();
    }

    private void releaseExporter() {
        // The null check makes release idempotent: a second terminal event finds no exporter and
        // does nothing.
        if (session.exporter != null) {
            session.exporter.releaseExportResource();
            session.exporter = null;
        }
    }
}
