package seo.spider.io;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.urllist2.UrlStats;

/**
 * Gets the lifecycle of a read; a read ends with one call to either readComplete or readFailed.
 */
public interface ReadListener
{
    /**
     * Reading has started.
     */
    void readStarted();
        
    /**
     * Progress update with a URL or message.
     */
    void readUpdate(String urlOrMessage);
        
    /**
     * Progress update with a URL or message and a progress count.
     */
    void readUpdate(String urlOrMessage, int progressCounter);

    /**
     * Reading has completed.
     * @param urlStats The statistics of the read.
     * @param linkCount The link count of the read.
     * @param message An optional message, may be null.
     */
    void readComplete(UrlStats urlStats, int linkCount, @Nullable String message);

    /**
     * Reading has failed.
     */
    void readFailed(String message);
}
