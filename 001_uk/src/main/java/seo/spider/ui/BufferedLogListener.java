package seo.spider.ui;

import javafx.application.Platform;

import seo.spider.io.SerpReadCallback;

/**
 * A {@link SerpReadCallback} that allows one log line / progress update to the UI per "tick".
 * Any subsequent log lines will be buffered to avoid spamming the UI.
 */
public final class BufferedLogListener implements SerpReadCallback {

    private SerpReadCallback delegate;
    private Throttle buffer;
    private StringBuilder pending;

    /**
     * The 500 passed to Throttle sets the tick that decides how often buffered lines are pushed to
     * the UI.
     */
    public BufferedLogListener(SerpProgressReporter delegate) {
        this.delegate = delegate;
        this.buffer = new Throttle(500);
        this.pending = null;
    }

    @Override
    public final void onStart() {
        // Pending lines are flushed first so they reach the delegate before the start notice.
        flush();
        Platform.runLater(() -> delegate.onStart());
    }

    @Override
    public final void onMessage(String line) {
        // Lines that arrive within one tick are joined with newlines into a single pending block.
        if (pending == null) {
            pending = new StringBuilder();
        } else {
            pending.append("\n");
        }

        pending.append(line);

        // When the throttle refuses, the lines stay pending until a later append, progress or
        // complete call flushes them.
        if (buffer.tryAcquire()) {
            flush();
        }
    }

    @Override
    public final void onProgress(int current, int max) {
        // Flushing before a progress update keeps the text and progress events in call order on
        // the FX thread.
        flush();
        Platform.runLater(() -> delegate.onProgress(current, max));
    }

    private void flush() {
        if (pending != null) {
            // The builder is handed to the lambda and the field is cleared, so later appends start
            // a new builder and cannot change text already queued.
            StringBuilder flush = pending;
            pending = null;
            Platform.runLater(() -> delegate.onMessage(flush.toString()));
        }
    }
}
