/*
 * Keeps crawl queue items grouped by crawl depth, and within each depth keyed by URL, so that
 * shallower items can be served first. add files an item under its depth, findAny and get take out
 * the item they return, and updatePriority moves an item to a shallower bucket. Buckets are never
 * dropped once created, so emptiness, size and the first non-empty depth are worked out from
 * bucket contents.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.storage.UrlSet;

public final class BucketedItemStore implements UrlSet {
    /** crawlDepth -> url-key -> item */
    private final Map<Integer, Map<String, QueueUrl>> buckets = new HashMap<>();

    @Override
    public final void add(QueueUrl url) {
        // Adding the same URL again at the same depth replaces the earlier item; at a different
        // depth, both copies are kept, one in each bucket.
        this.buckets.computeIfAbsent(url.getCrawlDepth(), depth -> new HashMap<>()).put(url.getUrl(), url);
    }

    @Override
    public final QueueUrl findAny(Set<String> excludedKeys) {
        if (excludedKeys.isEmpty()) {
            // With no exclusions, the first item of the lowest non-empty depth is taken; if every
            // bucket is empty, firstNonEmptyBucket returns 0 and this fails, so callers must check
            // isEmpty first.
            Iterator<QueueUrl> it = buckets.get(firstNonEmptyBucket()).values().iterator();
            // Within a bucket the order is the HashMap's iteration order, not the order items were
            // added.
            QueueUrl queueUrl = it.next();
            it.remove();
            return queueUrl;
        }

        // try every elem in each bucket until one is not excluded
        for (Integer bucket : this.buckets.keySet().stream().sorted().toList()) {
            QueueUrl url = null;
            var urls = buckets.get(bucket);
            if (urls != null) {
                Iterator<QueueUrl> iter = urls.values().iterator();
                while (iter.hasNext()) {
                    QueueUrl q = iter.next();
                    if (!excludedKeys.contains(q.getEncodedUrl())) {
                        url = q;
                        // Found one that is not excluded.
                        iter.remove();
                        break;
                    }
                }
            }

            // If url is not null, found the highest priority item of this level that is not excluded. Otherwise,
            // continue checking lower priority levels.
            if (url != null) {
                return url;
            }
        }
        // Reached when the store is empty or every item is excluded.
        return null;
    }

    @Override
    public final QueueUrl get(String url) {
        QueueUrl ret = null;
        // The first bucket holding the key is found in HashMap order, and the item is removed as
        // well as returned.
        final var ret2 = this.buckets.values().stream().filter(b -> b.containsKey(url)).findFirst();
        if (ret2.isPresent()) {
            final var ret3 = ret2.get().remove(url);
            ret = ret3;
        }
        return ret;
    }

    @Override
    public final boolean removeKey(String key) {
        // Only the first bucket found is cleared, so a URL stored at two depths keeps its other
        // copy.
        boolean ret = false;
        for (var bucket : buckets.values()) {
            if (bucket.remove(key) != null) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    @Override
    public final void removeIf(Predicate<String> toRemove) {
        Iterator<QueueUrl> it;
        for (var bucket : buckets.values()) {
            it = bucket.values().iterator();
            while (it.hasNext()) {
                QueueUrl item = it.next();
                if (toRemove.test(item.getUrl())) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public final boolean contains(String key) {
        return buckets.values().stream().anyMatch(bucket -> bucket.containsKey(key));
    }

    @Override
    public final boolean isEmpty() {
        return buckets.values().stream().allMatch(Map::isEmpty);
    }

    @Override
    public final int firstNonEmptyBucket() {
        // With depth 0 empty and depth 3 holding an item, this returns 3. When all buckets are
        // empty it returns 0, the same as for a non-empty depth 0.
        return buckets.keySet().stream().sorted().filter(k -> !buckets.get(k).isEmpty()).findFirst().orElse(0);
    }

    @Override
    public final boolean updatePriority(QueueUrl url) {
        boolean ret = false;
        for (var bucket : buckets.values()) {
            QueueUrl deleted = bucket.get(url.getUrl());
            if (deleted == null) {
                continue;
            }
            // An item only ever moves to a shallower depth. A stored depth of 4 with a new depth
            // of 2 moves the item and returns true; a new depth of 5 leaves it in place and
            // returns false.
            if (url.getCrawlDepth() < deleted.getCrawlDepth()) {
                bucket.remove(url.getUrl());
                // The stored instance is updated and re-filed, so the argument object itself never
                // enters the store.
                deleted.setCrawlDepth(url.getCrawlDepth());
                this.add(deleted);
                ret = true;
            }
            // The loop ends right after a match, so iteration never continues over the bucket map
            // that add may have just extended.
            break;
        }
        return ret;
    }

    @Override
    public final int size() {
        return buckets.values().stream().mapToInt(Map::size).sum();
    }

    @Override
    public final Iterator<QueueUrl> iterator() {
        // Buckets come in HashMap order, not sorted by depth.
        return buckets.values().stream().flatMap(bucket -> bucket.values().stream()).iterator();
    }
}
