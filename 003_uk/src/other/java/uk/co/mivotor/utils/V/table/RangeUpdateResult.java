/*
 * Immutable pair of flags returned by computeRangeUpdate in TableSelectionBehavior. The first says
 * the selected range changed and must be reapplied. The second says the new range does not contain
 * the old one, so the view is refreshed before the range is applied.
 */
package uk.co.mivotor.utils.V.table;

final class RangeUpdateResult {

   private final boolean updateSelection;
   private final boolean clearSelection;

   RangeUpdateResult(boolean updateSelection, boolean clearSelection) {
      super();
      this.updateSelection = updateSelection;
      this.clearSelection = clearSelection;
   }

   final boolean getUpdateSelection() {
      return updateSelection;
   }

   final boolean getClearSelection() {
      return clearSelection;
   }

   @Override
   public final String toString() {
      return "RangeUpdateResult [mUpdateSelection=" + updateSelection + ", mClearSelection=" + clearSelection + "]";
   }

}
