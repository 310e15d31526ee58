/*
 * Holds the result of comparing two collections as three collections of one type: items only in
 * the first (removed), items only in the second (added) and items in both (common). Only code in
 * this package can build one, and the getters return the stored collections themselves. isEmpty
 * ignores the common part. The text form lists every removed and added item but at most five
 * common ones. Equality and hashing cover all three collections.
 */
package uk.co.mivotor.utils.config;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Diff<T, S extends Collection<T>> {
    private final S removed;
    private final S added;
    private final S common;

    /**
     * Stores the three collections as given, without copying, so later changes to them show
     * through the getters, equals and hashCode.
     */
    Diff(final S removed, final S added, final S common) {
        this.removed = removed;
        this.added = added;
        this.common = common;
    }

    public final S getRemoved() {
        return removed;
    }

    public final S getAdded() {
        return added;
    }

    public final S getCommon() {
        return common;
    }

    /**
     * Returns true if no items were removed or added
     */
    public final boolean isEmpty() {
        // A diff with only common items still counts as empty, because nothing was removed or
        // added.
        return removed.isEmpty() && added.isEmpty();
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Diff:").append(System.lineSeparator()).append("Removed items:").append(System.lineSeparator());
        // Each section prints [None] when its collection is empty, so a header is never left with
        // nothing under it.
        if (!removed.isEmpty()) {
            for (final Object item : removed) {
                builder.append(item.toString()).append(System.lineSeparator());
            }
        } else {
            builder.append("[None]").append(System.lineSeparator());
        }
        builder.append(System.lineSeparator()).append("Added items:").append(System.lineSeparator());
        if (!added.isEmpty()) {
            for (final Object item : added) {
                builder.append(item.toString()).append(System.lineSeparator());
            }
        } else {
            builder.append("[None]").append(System.lineSeparator());
        }

        builder.append(System.lineSeparator()).append("Common items:").append(System.lineSeparator());
        if (!common.isEmpty()) {
            // Caps the common listing; with 8 common items the loop prints 5 and stops.
            final int maxItems = 5;
            int currentItem = 0;
            final Iterator it = common.iterator();
            while (currentItem < maxItems && it.hasNext()) {
                builder.append(it.next().toString()).append(System.lineSeparator());
                currentItem++;
            }
            // Counted from the collection size, so in the 8-item case remaining is 3 and "and 3
            // more..." is printed; with 5 or fewer items it is 0 and the line is skipped.
            final int remaining = common.size() - currentItem;
            if (remaining > 0) {
                builder.append("and ").append(remaining).append(" more...").append(System.lineSeparator());
            }
        } else {
            builder.append("[None]").append(System.lineSeparator());
        }

        return builder.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Raw cast: the type parameters are not checked, so two diffs holding equal collections
        // compare equal whatever their declared types.
        final Diff diff = (Diff) o;
        return new EqualsBuilder()
                .append(removed, diff.removed)
                .append(added, diff.added)
                .append(common, diff.common)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal diffs get equal hash codes.
        return new HashCodeBuilder(17, 37)
                .append(removed)
                .append(added)
                .append(common)
                .toHashCode();
    }
}
