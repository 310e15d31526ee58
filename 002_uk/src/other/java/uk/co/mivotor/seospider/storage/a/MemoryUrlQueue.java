/*
 * Holds scheduled urls in memory, one url-keyed map per priority, and always serves from the map
 * with the smallest non-empty priority number. Maps are created on first use and stay in place
 * after they empty, so every size check looks at content rather than at whether a key exists. The
 * HashMaps fix no order, so urls within one priority come out in no set order. Nothing is
 * synchronized.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueuedUrl;
import uk.co.mivotor.seospider.storage.UrlQueue;

/** a memory implementation of a scheduled url queue, holding urls grouped by priority. */
public final class MemoryUrlQueue implements UrlQueue {

    /** urls keyed by url, held in a separate map per priority */
    private Map<Integer, Map<String, QueuedUrl>> queues;

    public MemoryUrlQueue() {
        this.queues = new HashMap<>();
    }

    @Override
    public final void add(QueuedUrl scheduledUrl) {
        // Adding a url that is already in the same priority map replaces the old entry, so that
        // map still holds it only once.
        queues.computeIfAbsent(scheduledUrl.getPriority(), priority -> new HashMap<>())
            .put(scheduledUrl.getUrl(), scheduledUrl);
    }

    /**
     * Removes and returns any one url from the top priority map. Call this only when hasUrls() is
     * true: if every map is empty, getTopPriority falls back to 0, and the lookup or iter.next()
     * then fails.
     */
    @Override
    public final QueuedUrl poll() {
        final Map<String, QueuedUrl> urls = queues.get(getTopPriority());

        final Iterator<Map.Entry<String, QueuedUrl>> iter = urls.entrySet().iterator();
        final QueuedUrl url = iter.next().getValue();
        iter.remove();

        return url;
    }

    @Override
    public final boolean remove(final String url) {
        boolean removed = false;
        for (final Map<String, QueuedUrl> queue : queues.values()) {
            if (queue.remove(url) != null) {
                removed = true;
                break;
            }
        }
        return removed;
    }

    @Override
    public final void removeIf(final Predicate<String> predicate) {
        boolean removed = false;
        // stops after the first priority map in which any url was removed
        for (final Map<String, QueuedUrl> queue : queues.values()) {
            if (removed) {
                break;
            }
            // Removing through the iterator avoids a ConcurrentModificationException while the map
            // is being walked.
            for (final Iterator<QueuedUrl> iter = queue.values().iterator(); iter.hasNext(); ) {
                if (predicate.test(iter.next().getUrl())) {
                    removed = true;
                    iter.remove();
                }
            }
        }
    }

    @Override
    public final boolean contains(final String url) {
        return queues.values().stream().anyMatch(q -> q.containsKey(url));
    }

    @Override
    public final boolean hasUrls() {
        return queues.values().stream().anyMatch(q -> q.size() != 0);
    }

    /**
     * The lowest priority number whose map is non-empty wins; with maps {1: empty, 3: {a}, 5: {b}}
     * this returns 3, and with none non-empty it returns 0.
     */
    @Override
    public final int getTopPriority() {
        return queues.keySet().stream()
            .sorted()
            .filter(p -> queues.get(p).size() != 0)
            .findFirst()
            .orElse(0);
    }

    /**
     * Moves a url only when the new priority number is smaller, and stops at the first map that
     * holds the url. For example, with an existing priority of 5 and a new one of 2, the url is
     * moved and true is returned; with a new priority of 7 nothing changes and false is returned.
     */
    @Override
    public final boolean updatePriority(final QueuedUrl scheduledUrl) {
        boolean updated = false;
        for (final Map<String, QueuedUrl> queue : queues.values()) {
            final QueuedUrl existingUrl = queue.get(scheduledUrl.getUrl());
            if (existingUrl != null) {
                if (scheduledUrl.getPriority() < existingUrl.getPriority()) {
                    // The url must leave its old map before setPriority changes its priority; the
                    // priority is then set before add so that add files it under the new priority
                    // rather than the old one.
                    queue.remove(scheduledUrl.getUrl());
                    existingUrl.setPriority(scheduledUrl.getPriority());
                    add(existingUrl);
                    updated = true;
                }
                break;
            }
        }

        return updated;
    }

    @Override
    public final int size() {
        return queues.values().stream().mapToInt(Map::size).sum();
    }

    /**
     * Walks every priority map in HashMap key order, so the order is not the order poll would use.
     */
    @Override
    public final Iterator<QueuedUrl> iterator() {
        return queues.values().stream().flatMap(m -> m.values().stream()).iterator();
    }

}
