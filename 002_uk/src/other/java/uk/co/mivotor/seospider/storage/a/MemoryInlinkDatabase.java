package uk.co.mivotor.seospider.storage.a;

import java.util.HashMap;
import java.util.Map;

import seo.spider.results.InlinkList;

import uk.co.mivotor.seospider.data.CrawlResult;
import uk.co.mivotor.seospider.data.LinkEntry;
import uk.co.mivotor.seospider.storage.InlinkDatabase;

/**
 * a memory implementation of the store for holding inlinks per page.
 */
public final class MemoryInlinkDatabase implements InlinkDatabase {

    /** the internal map of inlinks per page, keyed by url */
    private final Map<String, InlinkList> inlinks;

    public MemoryInlinkDatabase() {
        this.inlinks = new HashMap<>();
    }

    @Override
    public final synchronized void addInlinks(final CrawlResult pageResult) {
        for (final LinkEntry entry : pageResult.getLinks()) {
            getOrCreate(entry.getTargetUrl()).add(entry);
        }
    }

    @Override
    public final synchronized void updateInlinks(final CrawlResult pageResult) {
        for (final LinkEntry entry : pageResult.getLinks()) {
            getOrCreate(entry.getTargetUrl()).update(entry);
        }
    }

    @Override
    public final synchronized InlinkList get(final String url) {
        // Hands out a copy so callers can read it outside the lock; asking for an unknown url also
        // leaves an empty list in the map.
        return new InlinkList(getOrCreate(url));
    }

    /**
     * These are no-ops, so inlinks stay in memory for the life of this object.
     */
    @Override
    public final void clear() { }

    @Override
    public final void trim(final int interval) { }

    @Override
    public final void flush() { }

    @Override
    public final String toString() {
        return "MemoryInLinkEntriesDatabase [mInboundLinkEntryDB=" + inlinks + "]";
    }

    /** returns a inlink list for the url, or creates a new one if doesn't exist. */
    private InlinkList getOrCreate(final String url) {
        // Only called from synchronized methods, so the plain HashMap is never changed by two
        // threads at once.
        return inlinks.computeIfAbsent(url, t -> new InlinkList());
    }

}
