/*
 * Fans each listener call out to the issue statistics of every segment in the given stats object,
 * so a change to filter keys, a reset, a refresh or a listener registration applies to all
 * segments at once. Each method holds the stats object's monitor while it walks the segment map,
 * so every call sees one consistent set of segments.
 */
package uk.co.mivotor.seospider.stats;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.IssueListener;
import uk.co.mivotor.seospider.results.SegmentStatsListener;

public final class SummaryView implements SegmentStatsListener {

    /**
     * Supplied by the creator and never replaced; every method iterates this object's segment map.
     */
    private SpiderStats stats;

    SummaryView(SpiderStats s) {
        stats = s;
    }

    @Override
    public final void resetAll() {
        // The lock is taken on the stats object itself, not on this view, so any other code that
        // locks the same object is kept out during the loop.
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().clear());
        }
    }

    @Override
    public final void setFilterKeys(Collection<SeoElementFilterKey> keys) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().refreshKeys(keys));
        }
    }

    @Override
    public final void refresh() {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().refreshAll());
        }
    }

    @Override
    public final void addListener(IssueListener issue) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().addListener(issue));
        }
    }

    @Override
    public final void removeListener(IssueListener issue) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().removeListener(issue));
        }
    }
}
