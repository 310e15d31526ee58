/*
 * Keeps a count per response code group in an enum map. For increment or decrement, the matching
 * ResponseCodeGroup method is called once for every group with the data and this map, so the group
 * code decides whether its entry changes. Groups with no entry read as 0. Equality, hash code and
 * the string form depend only on the map contents.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Class containing counts per response code group.
 */
public final class ResponseCodesStats {

    /** Count for each response code group. */
    private Map<ResponseCodeGroup, Integer> counts = new EnumMap<>(ResponseCodeGroup.class);

    public final void increment(final AbstractCacheableData data) {
        applyToAllCodes(data, ResponseCodeGroup::increment);
    }

    public final void decrement(final AbstractCacheableData data) {
        applyToAllCodes(data, ResponseCodeGroup::decrement);
    }

    public final int getCount(final ResponseCodeGroup category) {
        // Groups never written to return 0 rather than null.
        return counts.getOrDefault(category, 0);
    }

    @Override
    public final boolean equals(final Object obj) {
        final boolean equals;

        if (this == obj) {
            equals = true;
        } else if (obj instanceof ResponseCodesStats) {
            final ResponseCodesStats other = (ResponseCodesStats) obj;

            // Map equality compares entries. A group stored with value 0 is therefore not equal to
            // the same group being absent, even though getCount returns 0 for both.
            equals = Objects.equals(this.counts, other.counts);
        } else {
            equals = false;
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        // Hashes only the map with fixed seeds, matching equals, which also compares only the map.
        return new HashCodeBuilder(277, 971).append(counts).build();
    }

    @Override
    public final String toString() {
        return new StringBuilder("ResponseCodesStats [mStatsMap=").append(counts).append("]").toString();
    }

    private void applyToAllCodes(final AbstractCacheableData data, final CountAction action) {
        // Every enum constant is visited on each call, in declaration order.
        for (final ResponseCodeGroup group : ResponseCodeGroup.values()) {
            action.perform(group, data, counts);
        }
    }
}
