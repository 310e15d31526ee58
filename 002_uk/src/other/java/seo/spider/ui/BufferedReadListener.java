package seo.spider.ui;

import javafx.application.Platform;

/**
 * A class that wraps an existing {@link seo.spider.io.id945878610} to buffer output to improve performance.
 */
public final class BufferedReadListener implements seo.spider.io.id945878610 {
    /**
     * The amount of timer events to wait before flushing the buffer.
     */
    private static final int BATCH_SIZE = 500;

    /**
     * The read listener to wrap.
     */
    private seo.spider.io.id945878610 delegate;

    /**
     * The counting timer to time the buffer flushes.
     */
    private id937057629 throttle;

    /**
     * The buffer that receives the updates until they are ready to be flushed.
     */
    private StringBuilder buffer;

    /**
     * The most recent count.
     */
    private int count;

    /**
     * Constructor.
     * 
     * @param delegate
     *            the read listener to wrap
     */
    public BufferedReadListener(id1934274167 delegate) {
        this.delegate = delegate;
        // The throttle is checked once for each update, so it decides how many updates are grouped
        // into one flush.
        throttle = new id937057629(BATCH_SIZE);
        buffer = null;
    }

    @Override
    public final void readStarted() {
        Platform.runLater(() -> {
            delegate.readStarted();
        });
    }

    @Override
    public final void readUpdate(String update) {
        append(update);
        if(throttle.id1986286646()) {
            flush();
        }
    }

    @Override
    public final void readUpdate(String update, int count) {
        append(update);
        // Only the latest count is kept, and it is sent with the whole batch on flush.
        this.count = count;
        if(throttle.id1986286646()) {
            flush();
        }
    }

    @Override
    public final void readComplete(uk.co.mivotor.seospider.z.a.id234677204 outcome, int finalCount,
            String finalUpdate) {
        // Because this flush is posted before the completion, the delegate gets the final buffered
        // text first.
        flush(); // Flush in case a buffered update is still waiting.

        // The wrapped listener expects to be called on the UI thread.
        Platform.runLater(() -> {
            delegate.readComplete(outcome, finalCount, finalUpdate);
        });
    }

    @Override
    public final void readFailed(String failureMessage) {
        flush(); // Flush in case a buffered update is still waiting.

        // The wrapped listener expects to be called on the UI thread.
        Platform.runLater(() -> {
            delegate.readFailed(failureMessage);
        });
    }

    /**
     * Adds an update to the buffer.
     * 
     * @param update
     *            the update
     */
    private void append(String update) {
        // A newline is written between updates but not before the first one, so a flushed batch
        // has no leading blank line.
        if(buffer == null) {
            buffer = new StringBuilder();
        } else {
            buffer.append("\n");
        }
        buffer.append(update);
    }

    /**
     * Flushes the buffer.
     */
    private void flush() {
        if (buffer != null) {
            // The buffer is detached before posting, so later appends start a new builder and
            // never change text that is already queued.
            final StringBuilder bufferCopy = buffer;
            buffer = null;
            Platform.runLater(() -> {
                delegate.readUpdate(bufferCopy.toString(), count);
            });
        }
    }
}
