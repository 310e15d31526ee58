package uk.co.mivotor.utils.ui.table;

/**
 * Rectangle of cells given by inclusive minimum and maximum row and column indices. It can be
 * built from explicit bounds or from two corner anchors. The setters let the bounds be changed
 * later, and equality compares all four bounds.
 */
final class SelectedRange {

  private int minRow;
  private int maxRow;
  private int minColumn;
  private int maxColumn;

  SelectedRange(int minRow, int maxRow, int minColumn, int maxColumn) {
    this.minRow = minRow;
    this.maxRow = maxRow;
    this.minColumn = minColumn;
    this.maxColumn = maxColumn;
  }

  /**
   * The two anchors may be given in any order. For example, anchors (5,2) and (1,4) give rows 1 to
   * 5 and columns 2 to 4.
   */
  SelectedRange(Anchor anchor1, Anchor anchor2) {
    this(
            Math.min(anchor1.getRow(),    anchor2.getRow()),
            Math.max(anchor1.getRow(),    anchor2.getRow()),
            Math.min(anchor1.getColumn(), anchor2.getColumn()),
            Math.max(anchor1.getColumn(), anchor2.getColumn())
    );
  }

  final int getMinRow() {
    return minRow;
  }

  final int getMaxRow() {
    return maxRow;
  }

  final int getMinColumn() {
    return minColumn;
  }

  final int getMaxColumn() {
    return maxColumn;
  }

  /**
   * The setters do not check ordering, so the caller must keep each minimum less than or equal to
   * its maximum.
   */
  final void setMinRow(int minRow) {
    this.minRow = minRow;
  }

  final void setMaxRow(int maxRow) {
    this.maxRow = maxRow;
  }

  final void setMinColumn(int minColumn) {
    this.minColumn = minColumn;
  }

  final void setMaxColumn(int maxColumn) {
    this.maxColumn = maxColumn;
  }

  /**
   * Bounds are inclusive on both ends. For example, rows 1 to 5 and columns 2 to 4 contain rows 2
   * to 5 and columns 2 to 2, and contain the range itself.
   */
  final boolean contains(SelectedRange selectedRange) {
    return
            minRow <= selectedRange.minRow && maxRow >= selectedRange.maxRow &&
                    minColumn <= selectedRange.minColumn && maxColumn >= selectedRange.maxColumn;
  }


  @Override
  public final int hashCode() {
    // Calling this always throws, so instances cannot be used as keys in hash-based collections.
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object obj) {

    boolean result = false;

    if (this == obj) {
      result = true;
    } else if (obj instanceof SelectedRange) {
      SelectedRange selectedRange = (SelectedRange)obj;
      result =
              minRow    == selectedRange.minRow &&
                      maxRow    == selectedRange.maxRow &&
                      minColumn == selectedRange.minColumn &&
                      maxColumn == selectedRange.maxColumn
      ;
    }

    return result;
  }

  @Override
  public final String toString() {
    return "SelectedRange [mMinRow=" + minRow + ", mMaxRow=" + maxRow + ", mMinColumn=" + minColumn + ", mMaxColumn=" + maxColumn
            + "]";
  }


}
