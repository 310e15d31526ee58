/*
 * Wraps a SERP reading listener so that every callback reaches it on the JavaFX application
 * thread. Bursts of messages are gathered into one newline-joined text, which is released only
 * when the throttle allows it. Any buffered text is flushed before start and progress events, so
 * the listener sees messages and progress in the order they arrived.
 */
package seo.spider.ui;

import javafx.application.Platform;

import seo.spider.io.SerpReadCallback;

public final class BufferedProgressReporter implements SerpReadCallback
{

    private SerpReadCallback delegate;
    private Throttle limiter;
    private StringBuilder buffer;

    public BufferedProgressReporter(final SerpReadingListener delegate)
    {
        this.delegate = delegate;
        limiter = new Throttle(500);
        buffer = null;
    }

    @Override
    public final void onStart()
    {
        flushBuffer();
        Platform.runLater(() -> delegate.onStart());
    }

    @Override
    public final void onMessage(final String message)
    {
        if(buffer == null)
        {
            buffer = new StringBuilder();
        }
        else
        {
            buffer.append("\n");
        }
        buffer.append(message);
        if(limiter.tryAcquire())
        {
            flushBuffer();
        }
    }

    @Override
    public final void onProgress(final int index, final int total)
    {
        flushBuffer();
        Platform.runLater(() -> delegate.onProgress(index, total));
    }

    private void flushBuffer()
    {
        if(buffer != null)
        {
            // The builder is taken into a local and the field is reset first, so the queued lambda
            // sends this batch while new messages start a fresh one.
            final StringBuilder pending = buffer;
            buffer = null;
            Platform.runLater(() -> delegate.onMessage(pending.toString()));
        }
    }
}
