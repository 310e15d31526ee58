/*
 * Keeps one bucket of filters per thread id in a concurrent map, so each crawl thread works on its
 * own set. Filters are looked up or created through the owner's matcher for a key, and only when
 * such a matcher exists. The other methods fan out over every known thread: collecting all
 * filters, applying a diff side, refreshing the current filters with diff results, and dropping
 * every bucket except the one for thread id 1.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.checks.CheckFactory;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SeoElementBuckets implements uk.co.mivotor.seospider.J.id {

    private final Map<Integer, uk.co.mivotor.seospider.J.id406866189> buckets;
    private AbstractSeoElement owner;

    SeoElementBuckets(uk.co.mivotor.seospider.elements.AbstractSeoElement owner) {
        this.owner = owner;
        this.buckets = new ConcurrentHashMap<>();
    }

    @Override
    public uk.co.mivotor.seospider.J.id1986286646 id1986286646(int threadId, CrawlDiffType leg, SeoElementFilterKey key) {
        uk.co.mivotor.seospider.J.id1986286646 filter = null;

        CheckFactory matcher;
        if((matcher = owner.id_2.id1986286646(key)) != null) {
            filter = buckets
                    .computeIfAbsent(threadId, u -> new uk.co.mivotor.seospider.J.id406866189())
                    .id1986286646(leg, key, matcher);
        }

        return filter;
    }

    @Override
    public Collection<uk.co.mivotor.seospider.J.id1986286646> id1986286646() {
        return buckets.values()
                .stream()
                .flatMap(b -> b.id1986286646().stream())
                .toList();
    }

    @Override
    public void id1986286646(CrawlDiffType leg, SeoElementFilterKey key) {
        // Only threads that already have a bucket are visited, and a thread whose lookup returns
        // null is skipped.
        for(Integer threadId : buckets.keySet()) {
            uk.co.mivotor.seospider.J.id1986286646 filter;
            if((filter = id1986286646(threadId.intValue(), leg, key)) != null) {
                filter.id1986286646(leg.getDiffSide());
            }
        }
    }

    final void refresh() {
        seo.spider.results.DiffType results = owner.id142006137_2.id142006137()
                .id1500234459()
                .id406866189();
        List<SeoElementFilterKey> keys = owner.getFilterKeys();

        // Refresh touches only the CURRENT leg, for every thread that has a bucket and every key
        // the owner reports.
        for(int uid : buckets.keySet()) {
            for(SeoElementFilterKey key : keys) {
                uk.co.mivotor.seospider.J.id1986286646 filter;
                if((filter = id1986286646(uid, CrawlDiffType.CURRENT, key)) != null) {
                    filter.id142006137()
                            .id142006137(results);
                }
            }
        }
    }

    final Collection<uk.co.mivotor.seospider.J.id406866189> getBuckets() {
        return buckets.values();
    }

    final void removeNonDefaultBuckets() {
        // The keys are collected into a list first, so removal runs only after the key view has
        // been fully read; the bucket for thread id 1 is kept if present.
        List<Integer> keys = buckets
                .keySet()
                .stream()
                .filter(k -> k != 1)
                .toList();

        keys.forEach(buckets::remove);
    }

}
