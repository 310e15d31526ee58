package uk.co.mivotor.seospider.cli;

import uk.co.mivotor.utils.utils.Listener;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Progress listener that only logs errors; progress events and close are ignored.
 */
final class LogErrorListener implements Listener {

    @Override
    public final void onEvent(Progress message) {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onError(String message) {
        SpiderLogWriter.log.error("Failed to write Spider logs: {}", message);
    }
}
