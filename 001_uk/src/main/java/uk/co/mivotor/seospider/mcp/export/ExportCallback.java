/*
 * Receives the report events of one export and writes their outcome onto the generator's fields.
 * activeTask holds whatever Cancellable the export announces, and listener receives progress, the
 * written file with its description, or a status message. Cancel and failure delete the partial
 * file at reportPath before reporting. A successful output runs describe and reports the file, and
 * finish reports that no data was found.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.util.Objects;

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.mcp.tools.ToolErrors;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Routes each report event to the owning ReportGenerator. Every terminal event clears activeTask,
 * reports once to the listener, and then closes the exporter.
 */
final class ExportCallback implements ReportVisitor {
	private ReportGenerator exporter;

	ExportCallback(ReportGenerator exporter) {
		// A null generator fails here at construction instead of at the first event.
		Objects.requireNonNull(exporter);
		this.exporter = exporter;
	}

	@Override
	public final void visit(Cancellable exporter)
	{
		// Keeps the announced task so the generator can reach it while the export runs. The
		// parameter shadows the field, which is why the field is written as this.exporter.
		this.exporter.activeTask = exporter;
	}

	@Override
	public final void visit(CancelReason reason)
	{
		exporter.activeTask = null;
		FileUtils2.forceDelete(exporter.reportPath.toFile());
		exporter.listener.onStatus(reason.getMessage());
		exporter.closeExporter();
	}

	@Override
	public final void visit(TaskUpdate progress)
	{
		// The completed and total counts go to the listener with an empty label, so 40 of 200
		// becomes Progress(40, 200, "").
		exporter.listener.onProgress(new Progress(progress.getCompleted(), progress.getTotal(),""));
	}

	@Override
	public final void visit(String output) {
		exporter.activeTask = null;
		try {
			// describe may throw, and the finally block closes the exporter whichever way this
			// ends.
			String sample = exporter.describe(exporter.reportPath);
			exporter.listener.onFileWritten(exporter.reportPath, sample);
		} catch (IOException ex) {
			// When describe throws an IOException, the file is deleted and the listener gets an
			// error status instead of onFileWritten.
			ReportGenerator.LOG.error(() -> "Failed to read export directory: " + ex);
			FileUtils2.forceDelete(exporter.reportPath.toFile());
			exporter.listener.onStatus(ToolErrors.errorMessage(ex));
		} finally {
			exporter.closeExporter();
		}
	}

	@Override
	public final void finish() {
		exporter.activeTask = null;
		// Unlike cancel and failure, finish leaves any file at reportPath in place.
		exporter.listener.onStatus("No export data found");
		exporter.closeExporter();
	}

	@Override
	public final void visit(FailureMessage failure) {
		exporter.activeTask = null;
		FileUtils2.forceDelete(exporter.reportPath.toFile());
		exporter.listener.onStatus(failure.message());
		exporter.closeExporter();
	}
}
