/*
 * Aggregate of indexability, response-code and depth statistics that is updated as one unit. Both
 * row methods from id346525037 pass the row to the three parts in the same order, which keeps them
 * in step. FACTORY creates a new, empty instance on each call, and the getters return the parts
 * themselves rather than copies. Equality and hash code depend only on the three parts.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.ui.p.c.id896187477;
import uk.co.mivotor.ui.crawloverview.id1310657467;
import uk.co.mivotor.ui.crawloverview.id2019801722;

final class SiteStructureStats implements id346525037 {
    /**
     * Typed as a Supplier of the wider id896187477, so callers receive each new instance through
     * that interface.
     */
    public static final Supplier<id896187477> FACTORY = SiteStructureStats::new;
    private final id1310657467 indexabilityStats;
    private final id2019801722 responseCodesStats;
    private final DepthStats depthStats;

    SiteStructureStats() {
        this.indexabilityStats = new id1310657467();
        this.responseCodesStats = new id2019801722();
        this.depthStats = new DepthStats();
    }

    final id1310657467 indexabilityStats() {
        return this.indexabilityStats;
    }

    final id2019801722 responseCodesStats() {
        return this.responseCodesStats;
    }

    public final DepthStats depthStats() {
        return this.depthStats;
    }

    @Override
    public final void id1986286646(id995128248 row) {
        // Order is indexability, then response codes, then depth; if an earlier part throws, the
        // later parts are not updated for this row.
        this.indexabilityStats.id1986286646(row);
        this.responseCodesStats.id1986286646(row);
        this.depthStats.id1986286646(row);
    }

    @Override
    public final void id142006137(id995128248 row) {
        this.indexabilityStats.id142006137(row);
        this.responseCodesStats.id142006137(row);
        this.depthStats.id142006137(row);
    }

    @Override
    public final boolean id() {
        return false;
    }

    @Override
    public final boolean id234677204() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof SiteStructureStats)) {
            return false;
        } else {
            SiteStructureStats that = (SiteStructureStats) obj;
            return Objects.equals(this.indexabilityStats, that.indexabilityStats)
                    && Objects.equals(this.responseCodesStats, that.responseCodesStats)
                    && Objects.equals(this.depthStats, that.depthStats);
        }
    }

    @Override
    public final int hashCode() {
        // HashCodeBuilder needs odd seed and multiplier values, here 43 and 521. The parts are
        // appended in the same order that equals compares them.
        return (new HashCodeBuilder(43, 521)).append(this.indexabilityStats).append(this.responseCodesStats).append(this.depthStats).build();
    }

    @Override
    public final String toString() {
        return "SiteStructureStats [, mIndexabilityStats=" + this.indexabilityStats + ", mResponseCodesStats=" + this.responseCodesStats + ", mDepthStats=" + this.depthStats + "]";
    }
}
