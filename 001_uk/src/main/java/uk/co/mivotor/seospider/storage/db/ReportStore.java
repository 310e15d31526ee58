/*
 * Stores inlink counts per URL in the DbContext's core counts table, which is fetched anew on
 * every call. getCounts reads by key, addCount updates for a link and count type, and clear drops
 * the table.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.results.InboundLinkCounts;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.InlinkCountsStorage;

public final class ReportStore implements InlinkCountsStorage
{
    private final DbContext data;

    public ReportStore(DbContext dataStore)
    {
        this.data = dataStore;
    }

    @Override
    public final InboundLinkCounts getCounts(String key)
    {
        return data.getCoreCounts().findCounts(key);
    }

    @Override
    public final void addCount(AbstractLink link, int type)
    {
        data.getCoreCounts().updateCounts(link, type);
    }

    @Override
    public final void clear()
    {
        data.getCoreCounts().drop();
    }
}
