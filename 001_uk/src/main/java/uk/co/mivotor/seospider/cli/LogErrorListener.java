/*
 * Log-zip writer callback that ignores progress and completion, and only logs a failure with its
 * message through LogExporter's logger.
 */
package uk.co.mivotor.seospider.cli;

import uk.co.mivotor.utils.utils.LogZipFileWriterCallback;
import uk.co.mivotor.utils.utils.Progress;

final class LogErrorListener implements LogZipFileWriterCallback {

    @Override
    public final void logZipFileWriterProgressUpdate(Progress message) {
    }

    @Override
    public final void logZipWriteComplete() {
    }

    @Override
    public final void logZipWriterFailed(String message) {
        LogExporter.LOG.error("Failed to write Spider logs: {}", message);
    }
}
