/*
 * Stores the raw URL lists of one element, grouped by crawl index in a ConcurrentHashMap of
 * SegmentMaps. A list is built on its first request, through the owner's factory registry, and
 * only for keys registered there. The owner's UrlListView instances read through this provider.
 * Crawl index 1 is the group kept when the others are dropped.
 */
package uk.co.mivotor.seospider.elements;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.urllist.RawUrlList;
import uk.co.mivotor.seospider.urllist.UrlListProvider;
import uk.co.mivotor.seospider.urllist.SegmentMap;

public final class ElementInstanceRegistry implements UrlListProvider {
    /**
     * computeIfAbsent keeps group creation atomic per crawl index when calls run at the same time.
     */
    private final Map<Integer, SegmentMap> groupsByKey;
    private AbstractSeoElement owner;

    ElementInstanceRegistry(AbstractSeoElement owner) {
        this.owner = Objects.requireNonNull(owner);
        this.groupsByKey = new ConcurrentHashMap<>();
    }

    @Override
    public final RawUrlList listFor(int crawlIndex, CrawlDiffType diffOperation, SeoElementFilterKey filterKey) {
        RawUrlList list = null;
        // An unregistered key returns null before any group is created, so looking it up leaves
        // the map unchanged.
        var createFilter = owner.keyState.get(filterKey);
        if (createFilter != null) {
            var segment = groupsByKey.computeIfAbsent(crawlIndex, (k) -> new SegmentMap());
            list = segment.getOrCreate(diffOperation, owner.crawler, filterKey, createFilter);
        }
        return list;
    }

    @Override
    public final Collection<RawUrlList> allLists() {
        return groupsByKey.values().stream()
                .flatMap(k -> k.allLists().stream())
                .toList();
    }

    @Override
    public final void removeList(CrawlDiffType operationType, SeoElementFilterKey filterKey) {
        for (var crawlId : groupsByKey.keySet()) {
            var list = listFor(crawlId, operationType, filterKey);
            if (list != null) {
                list.loadFrom(operationType.getDiffSide());
            }
        }
    }

    /**
     * Applies the spider mode's result type to the CURRENT list of each owner filter key in every
     * crawl group; keys without a factory are skipped.
     */
    final void refreshInstances() {
        var mode = owner.crawler.getConfigState().getSpiderMode();
        var diffType = mode.getResultType();

        var filters = owner.getFilterKeys();
        for (var entry : groupsByKey.keySet()) {
            for (var filter : filters) {
                var groups = listFor(entry, CrawlDiffType.CURRENT, filter);
                if (groups != null) {
                    groups.applyResults(diffType);
                }
            }
        }
    }

    /**
     * A live view of the map's values, so groups added or removed later show through.
     */
    final Collection<SegmentMap> getGroups() {
        return groupsByKey.values();
    }

    /**
     * The ids are collected before removal. k is unboxed, so the test compares values, e.g. groups
     * {1, 2, 3} leave {1}.
     */
    final void removeNonDefaultGroups() {
        var ids = groupsByKey.keySet().stream()
                .filter(k -> k != 1)
                .toList();
        ids.forEach(groupsByKey::remove);
    }
}
