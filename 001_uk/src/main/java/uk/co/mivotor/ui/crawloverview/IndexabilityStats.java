package uk.co.mivotor.ui.crawloverview;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntUnaryOperator;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;

/**
 * tracks the indexable and non indexable stats
 */
public final class IndexabilityStats {
    /**
     * Written first by writeTo; readFrom reads it back but ignores it, so any change to the field
     * layout must still be readable by this reader.
     */
    private static final int STREAM_VERSION = 1;

    /**
     * Counts per reason; one link can add to several reasons, so these need not sum to
     * nonIndexableCount.
     */
    private Map<NonIndexableReason, Integer> nonIndexableCounts;
    private int indexableCount = 0;
    private int nonIndexableCount = 0;

    public IndexabilityStats() {
        nonIndexableCounts = new EnumMap<>(NonIndexableReason.class);
    }

    /**
     * Field order here must match readFrom exactly: version, reason map, indexable count, non
     * indexable count.
     */
    public static void writeTo(IndexabilityStats stats, ObjectOutputStream stream) throws IOException {
        stream.writeInt(STREAM_VERSION);

        MapSerialiser.writeMap(stats.nonIndexableCounts, stream,
                Serialisers.objectSerialiser(), Serialisers.integerSerialiser());

        stream.writeInt(stats.indexableCount);
        stream.writeInt(stats.nonIndexableCount);
    }

    public static IndexabilityStats readFrom(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        final IndexabilityStats indexabilityStats = new IndexabilityStats();

        // stream version
        stream.readInt();

        // The factory always builds an EnumMap, so the read map keeps enum key order like a
        // freshly constructed instance.
        indexabilityStats.nonIndexableCounts = MapSerialiser.readMapInto(stream, i -> new EnumMap<>(NonIndexableReason.class),
                Serialisers.objectUnserialiser(), Serialisers.integerUnserialiser());

        indexabilityStats.indexableCount = stream.readInt();
        indexabilityStats.nonIndexableCount = stream.readInt();

        return indexabilityStats;
    }

    /**
     * Adds the supplied link to this IndexabilityStats. Increases the counts of the appropriate NonIndexableReason(s).
     * Increases the number of indexable links and/or non indexable links.
     *
     * @param link The link to add to the stats.
     */
    public final void add(AbstractLink link) {
        // Links that are neither processed nor blocked by robots are skipped entirely, so add and
        // remove must see the same exclusion reason for a link or the counts drift.
        if (isIndexable(link)) {
            updateCounts(link, i -> i + 1);
            // Primary links count as indexable and all others as non indexable; each counted link
            // lands in exactly one of the two totals.
            if (ElementFilters.isIndexable(link)) {
                indexableCount++;
            } else {
                nonIndexableCount++;
            }
        }
    }

    /**
     * Removes the supplied link from this IndexabilityStats. Decreases the counts of the appropriate NonIndexableReason(s).
     * Decreases the number of indexable links and/or non indexable links.
     * See {@link IndexabilityStats#add} for further details.
     *
     * @param link The link to remove from the stats.
     */
    public final void remove(AbstractLink link) {
        // Must mirror add exactly; removing a link that was never added drives counts below zero,
        // since nothing here guards against it.
        if (isIndexable(link)) {
            updateCounts(link, i -> i - 1);
            if (ElementFilters.isIndexable(link)) {
                indexableCount--;
            } else {
                nonIndexableCount--;
            }
        }
    }

    /**
     * @return The total number of links accounted for in the stats.
     */
    public final int getTotal() {
        // Equals the number of links counted by add minus those removed, because each counted link
        // increments exactly one of the two totals.
        return getIndexable() + getNonIndexable();
    }

    /**
     * @return The number of indexable links.
     */
    public final int getIndexable() {
        return indexableCount;
    }

    /**
     * @return The number of non indexable links.
     */
    public final int getNonIndexable() {
        return nonIndexableCount;
    }

    /**
     * Returns the number of URLs counted towards the supplied reason.
     *
     * @param reason The reason to lookup.
     * @return The number of urls associated with the supplied reason.
     */
    public final int getCount(NonIndexableReason reason) {
        // Reasons never seen read as 0; a reason decremented back to 0 stays in the map as an
        // explicit 0.
        return nonIndexableCounts.getOrDefault(reason, 0);
    }

    /**
     * @see java.util.Map#clear()
     */
    public final void clear() {
        // Resets both totals too, so the instance reads as empty afterwards.
        nonIndexableCounts.clear();
        indexableCount = 0;
        nonIndexableCount = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;
        if (this == obj) {
            ret = true;
        } else if (obj instanceof IndexabilityStats) {
            final IndexabilityStats that = (IndexabilityStats) obj;
            // Map equality treats an explicit 0 entry and an absent key as different, so two stats
            // with equal visible counts can still be unequal.
            ret = this.indexableCount == that.indexableCount
                    && this.nonIndexableCount == that.nonIndexableCount
                    && Objects.equals(this.nonIndexableCounts, that.nonIndexableCounts);
        }
        return ret;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(101, 383)
                .append(indexableCount)
                .append(nonIndexableCount)
                .append(nonIndexableCounts)
                .build();
    }

    @Override
    public final String toString() {
        return "IndexabilityStats [mNonIndexableStats=" + nonIndexableCounts + ", mIndexable=" + indexableCount
                + ", mNonIndexable=" + nonIndexableCount + "]";
    }

    /**
     * Determines if the supplied link is counted towards the indexability stats.
     *
     * @param link The link to test
     * @return <code>true</code> if the link can be counted towards the stats. Otherwise <code>false</code>
     */
    public static boolean isIndexable(AbstractLink link) {
        // Robots-blocked links are counted as well as processed ones.
        final UnprocessableReason reason = ResultsManager.getExclusionReason(link);
        // counted if it was processed or blocked by robots
        return reason == UnprocessableReason.BLOCKED_BY_ROBOTS || reason == UnprocessableReason.NONE;
    }

    /**
     * Updates the count for matching reasons for this link by the supplied operator.
     *
     * @param link     The link to check.
     * @param operator The operator to use when updating the reason count.
     */
    private void updateCounts(AbstractLink link, IntUnaryOperator operator) {
        // Check each reason that this page matches, since there can be multiple
        for (final NonIndexableReason reason : NonIndexableReason.values()) {
            // Reasons are checked in enum declaration order; a matching reason that stops the
            // search hides every later reason, so reordering the enum changes the counts.
            if (reason.isNonIndexable(link)) {
                final int currentCount = nonIndexableCounts.getOrDefault(reason, 0);
                nonIndexableCounts.put(reason, operator.applyAsInt(currentCount));
                if (reason.isExclusive()) {
                    break;
                }
            }
        }
    }
}
