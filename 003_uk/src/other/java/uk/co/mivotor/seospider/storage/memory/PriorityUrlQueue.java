/*
 * Queues crawl URLs in buckets keyed by crawl depth, each bucket mapping URL text to its QueueURL.
 * poll takes from the shallowest bucket that still holds entries, and updateDepth moves a queued
 * URL to a shallower bucket. The remaining methods scan every bucket. Order within one depth, and
 * in iterator, follows HashMap order rather than insertion.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueURL;
import uk.co.mivotor.seospider.storage.UrlSet;

public final class PriorityUrlQueue implements UrlSet {

    private Map<Integer, Map<String, QueueURL>> buckets;

    public PriorityUrlQueue() {
        this.buckets = new HashMap<>();
    }

    @Override
    public void add(QueueURL url) {
        // The same URL at the same depth replaces the earlier entry; add does not look in other
        // buckets.
        this.buckets.computeIfAbsent(url.getCrawlDepth(), integer -> new HashMap<>()).put(url.getUrl(), url);
    }

    @Override
    public QueueURL poll() {
        // Needs a queued URL: with none left, getLowestDepth gives 0 and there is no entry to
        // take. Emptied buckets stay in the map and are skipped by getLowestDepth.
        final var toPoll = buckets.get(getLowestDepth()).entrySet().iterator();
        final var polled = toPoll.next().getValue();
        toPoll.remove();
        return polled;
    }

    @Override
    public boolean remove(String url) {
        boolean inAnyBucket = false;
        for (var bucket : buckets.values()) {
            if (bucket.remove(url) != null) {
                inAnyBucket = true;
                break;
            }
        }
        return inAnyBucket;
    }

    @Override
    public void removeIf(Predicate<String> filter) {
        var buckets = this.buckets.values().iterator();
        while (buckets.hasNext()) {
            var bucket = buckets.next();
            var iterator = bucket.values().iterator();
            while (iterator.hasNext()) {
                QueueURL queueURL = iterator.next();
                if (filter.test(queueURL.getUrl())) {
                    // Each match is removed, and every bucket is scanned.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean containsUrl(String url) {
        return buckets.values().stream().anyMatch(m -> m.containsKey(url));
    }

    @Override
    public boolean isNotEmpty() {
        return buckets.values().stream().anyMatch(m -> m.size() != 0);
    }

    // lowest crawl depth that still has queued URLs, or 0
    @Override
    public int getLowestDepth() {
        // Sorts all depth keys on each call; for example, bucket 2 (empty) and bucket 4 (one URL)
        // give 4.
        return buckets.keySet().stream().sorted().filter(depth -> buckets.get(depth).size() != 0).findFirst().orElse(0);
    }

    @Override
    public boolean updateDepth(QueueURL url) {
        boolean added = false;
        for (var bucket : buckets.values()) {
            var oldURL = bucket.get(url.getUrl());
            if (oldURL == null) {
                continue;
            }
            if (url.getCrawlDepth() < oldURL.getCrawlDepth()) {
                // remove it and replace with a lower depth
                bucket.remove(url.getUrl());
                oldURL.setCrawlDepth(url.getCrawlDepth());
                // The existing QueueURL is moved, so one queued at depth 3 and updated with depth
                // 1 lands in bucket 1 and true is returned; an update with depth 5 changes
                // nothing.
                add(oldURL);
                added = true;
            }
            // Stopping here matters, because add may have put a new bucket into the map being
            // iterated.
            break;
        }
        return added;
    }

    @Override
    public int getTotalCount() {
        return buckets.values().stream().mapToInt(Map::size).sum();
    }

    @Override
    public Iterator<QueueURL> iterator() {
        return buckets.values().stream().flatMap(m -> m.values().stream()).iterator();
    }

}
