package seo.spider.io;

import uk.co.mivotor.seospider.urllist2.UrlStats;

/**
 * A no-op read listener.
 */
public final class NoOpReadListener implements ReadListener
{

    /**
     * Used where a listener is required but no notifications are wanted.
     */
    @Override
    public final void readStarted()
    {
        // Intentionally blank
    }

    @Override
    public final void readUpdate(String urlOrMessage)
    {
        // Intentionally blank
    }

    @Override
    public final void readUpdate(String urlOrMessage, int progressCounter)
    {
        // Intentionally blank
    }

    @Override
    public final void readComplete(UrlStats urlStats, int linkCount, String message)
    {
        // Intentionally blank
    }

    /**
     * Failures are dropped too, so a caller using this listener gets no sign that a read failed.
     */
    @Override
    public final void readFailed(String message)
    {
        // Intentionally blank
    }
}
