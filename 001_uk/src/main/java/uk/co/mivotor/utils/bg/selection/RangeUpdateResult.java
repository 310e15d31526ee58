/*
 * Immutable pair of flags returned from a range update: one says whether the selection should be
 * updated, the other whether it should be cleared.
 */
package uk.co.mivotor.utils.bg.selection;

final class RangeUpdateResult {
    private final boolean updateSelection;
    private final boolean clearSelection;

    RangeUpdateResult(boolean updateSelection, boolean clearSelection){
        this.updateSelection = updateSelection;
        this.clearSelection = clearSelection;
    }

    final boolean getUpdateSelection(){
        return updateSelection;
    }

    final boolean getClearSelection(){
        return clearSelection;
    }

    @Override
    public final String toString(){
        return "RangeUpdateResult [mUpdateSelection=" + updateSelection + ", mClearSelection=" + clearSelection + "]";
    }
}
