/*
 * Per-node statistics for the site structure tree. It holds an indexability tracker, a response
 * code tracker and a depth tracker, and updates all three together as URLs enter or leave the
 * node. statsFactory supplies fresh, empty instances as TreeUrlListeners, and the column builders
 * read the trackers through the getters. Rows backed by this class report themselves as expandable
 * and as never being leaves.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tree.TreeUrlListener;
import uk.co.mivotor.ui.crawloverview.IndexabilityStatus;
import uk.co.mivotor.ui.crawloverview.ResponseCodesStats;

final class SiteStructureStats implements SiteStructureRow {

    /**
     * Each get() builds a new instance with its own empty trackers, so no two calls share any
     * state.
     */
    public static final Supplier<TreeUrlListener> statsFactory = SiteStructureStats::new;

    private final IndexabilityStatus indexabilityStats;

    private final ResponseCodesStats responseCodeStats;

    private final DepthStats depthStats;

    SiteStructureStats() {
        this.indexabilityStats = new IndexabilityStatus();
        this.responseCodeStats = new ResponseCodesStats();
        this.depthStats = new DepthStats();
    }

    final IndexabilityStatus getIndexabilityStats() {
        return this.indexabilityStats;
    }

    final ResponseCodesStats getResponseCodeStats() {
        return this.responseCodeStats;
    }

    public final DepthStats getDepthStats() {
        return this.depthStats;
    }

    @Override
    public final void onUrlAdded(AbstractCacheableData url) {
        // Every added URL updates all three trackers. onUrlRemoved calls the matching decrement,
        // decrement and unrecord in the same order.
        this.indexabilityStats.increment(url);
        this.responseCodeStats.increment(url);
        this.depthStats.record(url);
    }

    @Override
    public final void onUrlRemoved(AbstractCacheableData url) {
        this.indexabilityStats.decrement(url);
        this.responseCodeStats.decrement(url);
        this.depthStats.unrecord(url);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SiteStructureStats)) return false;
        SiteStructureStats that = (SiteStructureStats) o;
        // Equality rests only on the three trackers' own equals methods, and hashCode appends the
        // same three fields, so the two methods stay consistent with each other.
        return Objects.equals(indexabilityStats, that.indexabilityStats) &&
                Objects.equals(responseCodeStats, that.responseCodeStats) &&
                Objects.equals(depthStats, that.depthStats);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires an odd, non-zero initial value and multiplier, and 43 and 521
        // both qualify.
        return new HashCodeBuilder(43, 521)
                .append(indexabilityStats)
                .append(responseCodeStats)
                .append(depthStats)
                .build();
    }

    @Override
    public String toString() {
        return "SiteStructureStats [" +
                ", mIndexabilityStats=" + indexabilityStats +
                ", mResponseCodesStats=" + responseCodeStats +
                ", mDepthStats=" + depthStats +
                ']';
    }
}
