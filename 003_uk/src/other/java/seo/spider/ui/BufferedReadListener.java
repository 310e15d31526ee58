/*
 * Wraps a read listener so that updates reach the delegate on the JavaFX thread in batches. Text
 * lines collect in a builder and are posted only when the throttle allows. Completion and failure
 * first flush any pending text, then post their own event, so the delegate sees the last lines
 * before the outcome.
 */
package seo.spider.ui;

import javafx.application.Platform;

import seo.spider.io.ReadListener;
import uk.co.mivotor.seospider.urllist2.UrlStats;

public final class BufferedReadListener implements ReadListener {
    private static final int BUFFER_SIZE = 500;
    private ReadListener delegate;
    private Throttle buffer;
    /**
     * Null means nothing is waiting; otherwise it holds the lines gathered since the last flush.
     */
    private StringBuilder pendingText;
    /**
     * Holds the count from the latest counted update; text-only updates reuse it when flushed.
     */
    private int lastCount;

    public BufferedReadListener(final ReadProgressListener delegate) {
        this.delegate = delegate;
        this.buffer = new Throttle(BUFFER_SIZE);
        this.pendingText = null;
    }

    @Override
    public void readStarted() {
        Platform.runLater(() -> delegate.readStarted());
    }

    @Override
    public void readUpdate(final String text) {
        appendText(text);
        // When tryAcquire refuses, the text stays pending for a later update or the final flush.
        if (buffer.tryAcquire()) {
            flushBuffer();
        }
    }

    @Override
    public void readUpdate(final String text, final int count) {
        appendText(text);
        this.lastCount = count;
        if (buffer.tryAcquire()) {
            flushBuffer();
        }
    }

    @Override
    public void readComplete(final UrlStats stats, final int urlsAdded, final String title) {
        flushBuffer();
        Platform.runLater(() -> delegate.readComplete(stats, urlsAdded, title));
    }

    @Override
    public void readFailed(final String message) {
        flushBuffer();
        Platform.runLater(() -> delegate.readFailed(message));
    }

    private void appendText(final String text) {
        if (pendingText == null) {
            pendingText = new StringBuilder();
        } else {
            // Lines are joined by newlines: "a" then "b" become "a\nb".
            pendingText.append("\n");
        }
        pendingText.append(text);
    }

    private void flushBuffer() {
        if (pendingText != null) {
            final StringBuilder text = pendingText;
            // The field is cleared before posting, so the lambda owns this builder and new text
            // starts a fresh one.
            pendingText = null;
            Platform.runLater(() -> delegate.readUpdate(text.toString(), lastCount));
        }
    }
}
