package uk.co.mivotor.utils.ui.table;

/**
 * Immutable pair of flags. One says whether the selection should be updated and the other whether
 * it should be cleared. The class holds nothing else besides getters and toString.
 */
final class RangeUpdateResult {

  private final boolean updateSelection;

  private final boolean clearSelection;

  RangeUpdateResult(boolean updateSelection, boolean clearSelection) {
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
