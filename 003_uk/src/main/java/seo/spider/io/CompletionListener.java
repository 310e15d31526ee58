/*
 * Reduces the read lifecycle to one complete() call: progress callbacks do nothing, and both
 * successful and failed reads end in complete(), so implementers need only supply that method.
 */
package seo.spider.io;

import uk.co.mivotor.seospider.urllist2.UrlStats;

public interface CompletionListener extends ReadListener
{
    void complete();
    
    @Override
    default void readStarted()
    {
        //no-op
    }

    @Override
    default void readUpdate(String urlOrMessage)
    {
        //no-op
    }

    @Override
    default void readUpdate(String urlOrMessage, int progressCounter)
    {
        //no-op
    }

    @Override
    default void readComplete(UrlStats urlStats, int linkCount, String message)
    {
        complete();
    }

    @Override
    default void readFailed(String message)
    {
        complete();
    }
}
