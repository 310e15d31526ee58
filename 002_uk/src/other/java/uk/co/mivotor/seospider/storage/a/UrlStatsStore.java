/*
 * Keeps link counts per target url in a HashMap: a total, a unique count and a link count. add
 * applies one signed delta, so a negative delta subtracts. Every lookup through get creates a
 * zeroed entry for an unknown url, so reading a url also records it.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import seo.spider.results.UrlStatsEntry;

import uk.co.mivotor.seospider.data.CrawlResult;
import uk.co.mivotor.seospider.data.InlinkEntry;
import uk.co.mivotor.seospider.data.LinkEntry;
import uk.co.mivotor.seospider.storage.UrlStats;

/** a memory store of link counts per target url. */
public final class UrlStatsStore implements UrlStats {

    /** a map of url stats keyed by url */
    private final Map<String, UrlStatsEntry> counts;

    public UrlStatsStore() {
        this.counts = new HashMap<>();
    }

    @Override
    public final UrlStatsEntry get(final String url) {
        // A url that is not yet known gets a new entry that stays in the map, so the map grows on
        // plain reads too.
        return counts.computeIfAbsent(url, t -> new UrlStatsEntry());
    }

    @Override
    public final void add(final CrawlResult pageResult, final int delta) {
        // The inlinks and the outlinks are each counted with their own visited set, so a target
        // that appears in both lists has its unique count raised twice.
        countLinks(pageResult.getInlinks(), delta);
        countLinks(pageResult.getOutlinks(), delta);

        // Each entry in getAllLinks adds the delta to its target's link count, with no
        // deduplication.
        for (final LinkEntry link : pageResult.getAllLinks()) {
            final String target = link.getTargetUrl();
            final UrlStatsEntry entry = get(target);
            entry.setLinkCount(entry.getLinkCount() + delta);
            counts.put(target, entry);
        }
    }

    @Override
    public final void clear() {
        counts.clear();
    }

    @Override
    public final String toString() {
        return counts.toString();
    }

    /** adds the delta to the total of every link's target, and to the unique count once per target */
    private void countLinks(final List<InlinkEntry> links, final int delta) {
        // Seen targets are tracked only within this call. With links to A, A and B and a delta of
        // 1, A gains 2 in total and 1 in unique, and B gains 1 in each.
        final Collection<String> visited = new HashSet<>();

        for (final LinkEntry link : links) {
            final String target = link.getTargetUrl();
            final UrlStatsEntry entry = get(target);
            entry.setTotal(entry.getTotal() + delta);
            if (visited.add(target)) {
                entry.setUnique(entry.getUnique() + delta);
            }
        }
    }

}
