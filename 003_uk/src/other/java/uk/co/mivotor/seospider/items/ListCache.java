/*
 * Keeps one RawUrlList for each pair of row sink and filter key in a concurrent map. Each list is
 * built on first request through the FilterRegistry, using the sink's storage type. Lists can be
 * dropped by the same pair, picked out by storage type, or read whole through live views of the
 * map.
 */
package uk.co.mivotor.seospider.items;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.FilterRegistry;

/**
 * Simple cache for grouping and storing row lists instances.
 */
public final class ListCache {

    /**
     * Keyed by a ListKey built from sink and filter key; ConcurrentHashMap lets lookups, creation
     * and removal run from several threads.
     */
    private Map<ListKey, RawUrlList> lists;

    public ListCache() {
        lists = new ConcurrentHashMap<>();
    }

    public final RawUrlList getOrCreate(final RowSink scope, final SeoElementFilterKey filters, final FilterRegistry remap) {
        final ListKey lk = new ListKey(scope, filters);

        // computeIfAbsent builds the list at most once per key while the map holds it, so callers
        // racing on the same pair get the same instance.
        return lists.computeIfAbsent(lk, k -> {
            CrawlStorageType storageType = lk.getScope().getStorageType();
            return new RawUrlList(remap.create(filters, storageType));
        });
    }

    public final void remove(final RowSink scope, final SeoElementFilterKey filters) {
        final ListKey lk = new ListKey(scope, filters);

        lists.remove(lk);
    }

    /**
     * Returns a new unmodifiable list of each cached list whose sink has the given storage type;
     * it is empty when none match.
     */
    public final List<RawUrlList> listsFor(CrawlStorageType storageType) {
        return lists.entrySet().stream()
                .filter(p -> {
                    if (p.getKey().getScope().getStorageType() == storageType) {
                        return true;
                    }
                    return false;
                })
                .map(Map.Entry::getValue)
                .toList();
    }

    /**
     * Both return live views of the map, so later additions and removals show through them.
     */
    public final Collection<RawUrlList> getAll() {
        return lists.values();
    }

    public final Set<Map.Entry<ListKey, RawUrlList>> entries() {
        return lists.entrySet();
    }

}
