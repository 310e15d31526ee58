package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Map;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.UrlDataStore;

/**
 * Holds link entries keyed by destination address; flush, clear and prune do nothing, so entries
 * accumulate for the life of the object.
 */
public final class MemoryInLinkEntriesDatabase implements UrlDataStore {
    private final Map<String, LinkEntries> entriesByUrl = new HashMap<>();

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final void flush() {
    }

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final void clear() {
    }

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final void prune(int size) {
    }

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final synchronized void add(AbstractLink result) {
        for (Link link : result.getLinks()) {
            // Grouping is by the link's destination, the address that getResults later looks up.
            LinkEntries entries = entriesFor(link.getEncodedDestination());
            entries.add(link);
        }
    }

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final synchronized void remove(AbstractLink result) {
        for (Link link : result.getLinks()) {
            LinkEntries entries = entriesFor(link.getEncodedDestination());
            entries.remove(link);
        }
    }

    @Override // uk.co.mivotor.seospider.storage.UrlDataStore
    public final synchronized LinkEntries getResults(String url) {
        // Returns a new LinkEntries built from the stored one so callers see a snapshot outside
        // the lock; an unknown url also leaves an empty entry in the map.
        return new LinkEntries(entriesFor(url));
    }

    @Override
    public final String toString() {
        return "MemoryInLinkEntriesDatabase [mInboundLinkEntryDB=" + this.entriesByUrl + "]";
    }

    private LinkEntries entriesFor(String url) {
        return this.entriesByUrl.computeIfAbsent(url, k -> {
            return new LinkEntries();
        });
    }
}
