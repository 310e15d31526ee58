/*
 * Immutable pair of flags that tells a caller whether to update the selection and whether to clear
 * it. toString prints both flags for logging.
 */
package uk.co.mivotor.utils.W.h;

final class RangeUpdateResult {
    private final boolean updateSelection;
    private final boolean clearSelection;

    RangeUpdateResult(final boolean update, final boolean clearSelection) {
        this.updateSelection = update;
        this.clearSelection = clearSelection;
    }

    final boolean shouldUpdateSelection() {
        return this.updateSelection;
    }

    final boolean shouldClearSelection() {
        return this.clearSelection;
    }

    @Override
    public final String toString() {
        return "RangeUpdateResult [mUpdateSelection="
                + this.updateSelection
                + ", mClearSelection="
                + this.clearSelection
                + "]";
    }
}
