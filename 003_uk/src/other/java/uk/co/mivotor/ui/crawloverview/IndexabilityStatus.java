/*
 * Keeps running tallies of indexable and non-indexable pages, and of how many pages hit each
 * non-indexable reason, updated page by page through add and remove. Only pages whose index state
 * is blocked by robots or none are counted; every other page leaves all tallies unchanged. write
 * and read serialise the tallies in a fixed order: a version int, the reason map, then the two
 * counts.
 */
package uk.co.mivotor.ui.crawloverview;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntUnaryOperator;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.ResultStates;
import seo.spider.results.UnprocessableReason;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.utils.serialisation.MapSerialisation;
import uk.co.mivotor.utils.serialisation.ValueSerialisers;

public final class IndexabilityStatus {
    private static final int STREAM_VERSION = 1;
    /**
     * Reassigned by read, so it is not final; it is always an EnumMap keyed by reason, and a
     * missing key counts as zero.
     */
    private Map<NonIndexableReason, Integer> reasonCounts;
    private int indexableCount = 0;
    private int nonIndexableCount = 0;

    public IndexabilityStatus() {
        this.reasonCounts = new EnumMap<>(NonIndexableReason.class);
    }

    public static void write(IndexabilityStatus status, ObjectOutputStream out) throws IOException {
        out.writeInt(1);
        MapSerialisation.writeMap(status.reasonCounts, out, ValueSerialisers.objectWriter(), ValueSerialisers.intWriter());
        out.writeInt(status.indexableCount);
        out.writeInt(status.nonIndexableCount);
    }

    public static IndexabilityStatus read(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IndexabilityStatus status = new IndexabilityStatus();
        // The version int is consumed and not checked, which keeps the stream aligned for the map
        // that follows.
        in.readInt();
        // The capacity hint is ignored because an EnumMap sizes itself from the enum.
        status.reasonCounts = MapSerialisation.readMap(in, capacity -> {
            return new EnumMap<>(NonIndexableReason.class);
        }, ValueSerialisers.objectReader(), ValueSerialisers.intReader());
        status.indexableCount = in.readInt();
        status.nonIndexableCount = in.readInt();
        return status;
    }

    /**
     * Each counted page adds one to each of its matching reasons and one to exactly one of the two
     * totals, so getTotal grows by one per counted page.
     */
    public final void add(AbstractCacheableData data) {
        if (isRobotsOrNoneReason(data)) {
            apply(data, i -> {
                return i + 1;
            });
            if (Indexability.isIndexable(data)) {
                this.indexableCount++;
            } else {
                this.nonIndexableCount++;
            }
        }
    }

    /**
     * Reverses add step for step, so the data passed must classify the same way it did when it was
     * added; the counts are not clamped at zero.
     */
    public final void remove(AbstractCacheableData data) {
        if (isRobotsOrNoneReason(data)) {
            apply(data, i -> {
                return i - 1;
            });
            if (Indexability.isIndexable(data)) {
                this.indexableCount--;
            } else {
                this.nonIndexableCount--;
            }
        }
    }

    public final int getTotal() {
        return getIndexableCount() + getNonIndexableCount();
    }

    public final int getIndexableCount() {
        return this.indexableCount;
    }

    public final int getNonIndexableCount() {
        return this.nonIndexableCount;
    }

    public final int getCount(NonIndexableReason reason) {
        return this.reasonCounts.getOrDefault(reason, 0).intValue();
    }

    public final void clear() {
        this.reasonCounts.clear();
        this.indexableCount = 0;
        this.nonIndexableCount = 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A reason that was counted and later removed keeps a zero entry, and Map equality treats
        // that as different from a reason that was never seen.
        return (obj instanceof IndexabilityStatus other) && this.indexableCount == other.indexableCount && this.nonIndexableCount == other.nonIndexableCount && Objects.equals(this.reasonCounts, other.reasonCounts);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(101, 383);
        return builder.append(this.indexableCount).append(this.nonIndexableCount).append(this.reasonCounts).build();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "IndexabilityStats [mNonIndexableStats=" + this.reasonCounts + ", mIndexable=" + this.indexableCount + ", mNonIndexable=" + this.nonIndexableCount + "]";
    }

    public static boolean isRobotsOrNoneReason(AbstractCacheableData data) {
        UnprocessableReason reason = ResultStates.getIndexState(data);
        return reason == UnprocessableReason.BLOCKED_BY_ROBOTS || reason == UnprocessableReason.NONE;
    }

    private void apply(AbstractCacheableData data, IntUnaryOperator incrementFn) {
        // Reasons are checked in enum declaration order, and that order decides which reasons are
        // counted. If a page matches a non-exclusive reason A, then an exclusive reason B, then C,
        // the counts for A and B change and the count for C does not.
        for (NonIndexableReason reason : NonIndexableReason.values()) {
            if (reason.isNonIndexableFor(data)) {
                int currentCount = this.reasonCounts.getOrDefault(reason, 0).intValue();
                this.reasonCounts.put(reason, Integer.valueOf(incrementFn.applyAsInt(currentCount)));
                // an exclusive reason stops any further reasons being counted
                if (reason.isExclusive()) {
                    return;
                }
            }
        }
    }
}
