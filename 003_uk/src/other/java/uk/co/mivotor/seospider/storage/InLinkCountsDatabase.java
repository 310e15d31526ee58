/*
 * Serializes access to a CountsDatabase. Each public method is synchronized on this wrapper, so
 * updates and reads made through one instance do not interleave. Increment and decrement only
 * forward crawl data whose shouldCount returns true, each with its own fixed action id.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class InLinkCountsDatabase
{
    private final CountsDatabase database;

    public InLinkCountsDatabase(final CountsDatabase database)
    {
        this.database = database;
    }

    public final synchronized void increment(final AbstractCacheableData cacheableData)
    {
        // Data for which shouldCount is false never reaches the database, so it is left out of
        // every count.
        if (cacheableData.shouldCount())
        {
            database.update(cacheableData, -1);
        }
    }

    public final synchronized void decrement(final AbstractCacheableData cacheableData)
    {
        if (cacheableData.shouldCount())
        {
            database.update(cacheableData, 1);
        }
    }

    public final synchronized InboundLinkCounts getCounts(final String encodedUrl)
    {
        return database.getCounts(encodedUrl);
    }

    public final synchronized void clear()
    {
        database.clear();
    }

    @Override
    public final synchronized String toString()
    {
        // The text shows the wrapped database's own toString.
        return "InLinkCountsDatabase [mInlinkCountsMap=" + database + "]";
    }

}
