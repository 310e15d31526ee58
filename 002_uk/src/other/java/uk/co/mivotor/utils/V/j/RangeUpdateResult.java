/*
 * Pairs two immutable flags from a range recomputation: whether the new range must be applied to
 * the control, and whether the existing selection must be cleared first because the start of the
 * range moved.
 */
package uk.co.mivotor.utils.V.j;

/**
 * Helper class to update selection range
 *
 */
final class RangeUpdateResult {

    private final boolean mUpdateSelection;
    private final boolean mClearSelection;

    RangeUpdateResult(final boolean updateSelection, final boolean clearSelection) {
        super();
        mUpdateSelection = updateSelection;
        mClearSelection = clearSelection;
    }

    final boolean updateSelection() {
        return mUpdateSelection;
    }

    final boolean clearSelection() {
        return mClearSelection;
    }

    @Override
    public final String toString() {
        return "RangeUpdateResult [mUpdateSelection=" + mUpdateSelection + ", mClearSelection="
                + mClearSelection + "]";
    }

}
