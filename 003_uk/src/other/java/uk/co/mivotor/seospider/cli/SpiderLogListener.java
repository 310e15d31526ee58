/*
 * Debug log sink that ignores entries and flushes, logging only write errors.
 */
package uk.co.mivotor.seospider.cli;

import uk.co.mivotor.utils.utils.DebugLogSink;
import uk.co.mivotor.utils.utils.Progress;

final class SpiderLogListener implements DebugLogSink {

    @Override
    public void onEntry(Progress entry) {

    }

    @Override
    public void onWriteError(String e) {
        LogExporter.logger.error("Failed to write Spider logs: {}", e);
    }

    @Override
    public void onFlush() {

    }
}
