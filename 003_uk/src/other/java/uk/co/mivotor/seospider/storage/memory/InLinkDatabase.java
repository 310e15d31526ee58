/*
 * Groups links by their key into LinkEntries: increment adds every link of a data item under its
 * key, and decrement removes them. All three of those methods lock on this object, which guards
 * the plain HashMap.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Map;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.CountsStore;

public final class InLinkDatabase implements CountsStore {

    private final Map<String, LinkEntries> mInboundLinkEntryDB;

    public InLinkDatabase() {
        mInboundLinkEntryDB = new HashMap<>();
    }

    @Override
    public synchronized void increment(AbstractCacheableData data) {
        for (Link link : data.getLinks()) {
            LinkEntries entry = entriesFor(link.getKey());
            entry.add(link);
        }
    }

    @Override
    public synchronized void decrement(AbstractCacheableData data) {
        for (Link link : data.getLinks()) {
            LinkEntries entry = entriesFor(link.getKey());
            entry.remove(link);
        }
    }

    @Override
    public synchronized LinkEntries getErrorCounts(String url) {
        // Hands out a new LinkEntries built from the stored one; an unknown url also leaves an
        // empty entry behind in the map.
        return new LinkEntries(entriesFor(url));
    }

    @Override
    public void clear() {}

    @Override
    public void removeLanguage(int count) {}

    @Override
    public void clearAll() {}

    @Override
    public String toString() {
        return "MemoryInLinkEntriesDatabase [mInboundLinkEntryDB=" + mInboundLinkEntryDB + "]";
    }

    /**
     * @param key current {@link String}
     * @return existing {@link LinkEntries} or new
     */
    private LinkEntries entriesFor(final String key) {
        // Creates the entry on first use, and nothing shown here removes a key again, even after
        // its entries empty out.
        return mInboundLinkEntryDB.computeIfAbsent(key, k -> new LinkEntries());
    }

}
