/*
 * A mutable rectangle of inclusive row and column bounds. It can be built from four bounds or from
 * two corner Anchors in any order, and it supports containment tests and value equality.
 */
package uk.co.mivotor.utils.V.table;

import java.util.Objects;

final class SelectedRange {

  private int mMinRow;
  private int mMaxRow;
  private int mMinColumn;
  private int mMaxColumn;

  SelectedRange(int minRow, int maxRow, int minColumn, int maxColumn) {
    // checkIndex throws IndexOutOfBoundsException for any negative value (and for
    // Integer.MAX_VALUE itself). The setters below do no such check.
    mMinRow = Objects.checkIndex(minRow, Integer.MAX_VALUE);
    mMaxRow = Objects.checkIndex(maxRow, Integer.MAX_VALUE);
    mMinColumn = Objects.checkIndex(minColumn, Integer.MAX_VALUE);
    mMaxColumn = Objects.checkIndex(maxColumn, Integer.MAX_VALUE);
  }

  SelectedRange(Anchor anchor1, Anchor anchor2) {
    // The corners are normalized: anchors (5,2) and (1,4) give rows 1 to 5 and columns 2 to 4.
    this(Math.min(anchor1.getRow(), anchor2.getRow()), Math.max(anchor1.getRow(), anchor2.getRow()), Math.min(anchor1.getColumn(), anchor2.getColumn()), Math.max(anchor1.getColumn(), anchor2.getColumn()));
  }

  final int getMinRow() {
    return mMinRow;
  }

  final int getMaxRow() {
    return mMaxRow;
  }

  final int getMinColumn() {
    return mMinColumn;
  }

  final int getMaxColumn() {
    return mMaxColumn;
  }

  final void setMinRow(int minRow) {
    mMinRow = minRow;
  }

  final void setMaxRow(int maxRow) {
    mMaxRow = maxRow;
  }

  final void setMinColumn(int minColumn) {
    mMinColumn = minColumn;
  }

  final void setMaxColumn(int maxColumn) {
    mMaxColumn = maxColumn;
  }

  /**
   * All bounds are inclusive. Rows 1 to 5 and columns 2 to 4 contain rows 2 to 3 and columns 2 to
   * 2, and a range always contains itself.
   */
  final boolean contains(SelectedRange otherRange) {
    return mMinRow <= otherRange.mMinRow && mMaxRow >= otherRange.mMaxRow
        && mMinColumn <= otherRange.mMinColumn && mMaxColumn >= otherRange.mMaxColumn;
  }

  @Override
  public final int hashCode() {
    // Hashing always throws, so instances cannot be used as keys in hash-based collections.
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof SelectedRange)) {
      return false;
    }

    final SelectedRange other = (SelectedRange) obj;
    // Two ranges are equal when all four bounds match, regardless of how they were built.
    return (mMinRow == other.mMinRow) && (mMaxRow == other.mMaxRow) && (mMinColumn == other.mMinColumn)
        && (mMaxColumn == other.mMaxColumn);
  }

  @Override
  public final String toString() {
    return "SelectedRange [mMinRow=" + mMinRow + ", mMaxRow=" + mMaxRow + ", mMinColumn=" + mMinColumn
        + ", mMaxColumn=" + mMaxColumn + "]";
  }
}
