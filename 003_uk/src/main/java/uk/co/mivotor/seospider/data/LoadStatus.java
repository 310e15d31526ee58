/*
 * Remembers, one bit per DataCategory ordinal, which categories have been loaded, so that a load
 * callback runs at most once per category between resets. Every bit starts set, so loadOnce runs
 * nothing until reset clears them all.
 */
package uk.co.mivotor.seospider.data;

import java.util.BitSet;
import java.util.Objects;

import uk.co.mivotor.utils.functions.VoidCallback;

final class LoadStatus {

    private final BitSet loaded;

    LoadStatus() {
        loaded = new BitSet(DataCategory.values().length);
        loaded.set(0, DataCategory.values().length, true);
    }

    final void reset() {
        loaded.clear();
    }

    /**
     * Runs the callback only when the category's bit is clear, and sets the bit afterwards; if the
     * callback throws, the bit stays clear and the next call tries again.
     */
    final void loadOnce(final DataCategory category, final VoidCallback callback) {
        if (!loaded.get(category.ordinal())) {
            callback.call();
            loaded.set(category.ordinal());
        }
    }

    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadStatus)) {
            return false;
        }
        LoadStatus other = (LoadStatus) o;
        return Objects.equals(loaded, other.loaded);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoadStatus [");
        boolean first = true;
        for (DataCategory category : DataCategory.values()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(category);
            sb.append("=");
            sb.append(loaded.get(category.ordinal()));
        }
        sb.append("]");
        return sb.toString();
    }

}
