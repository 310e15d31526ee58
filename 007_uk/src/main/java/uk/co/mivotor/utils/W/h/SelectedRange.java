/*
 * Inclusive rectangle of selected rows and columns, built from two corner anchors in any order and
 * compared by value to detect changes. The constructors reject negative bounds, while the setters
 * used during auto-scroll write values unchecked.
 */
package uk.co.mivotor.utils.W.h;

import java.util.Objects;

final class SelectedRange {

  private int minRow;
  private int maxRow;
  private int minColumn;
  private int maxColumn;

  SelectedRange(final int minRow, final int maxRow, final int minColumn, final int maxColumn) {

    // checkIndex throws IndexOutOfBoundsException for a negative value, and also for
    // Integer.MAX_VALUE itself.
    this.minRow = Objects.checkIndex(minRow, Integer.MAX_VALUE);
    this.maxRow = Objects.checkIndex(maxRow, Integer.MAX_VALUE);
    this.minColumn = Objects.checkIndex(minColumn, Integer.MAX_VALUE);
    this.maxColumn = Objects.checkIndex(maxColumn, Integer.MAX_VALUE);
  }

  SelectedRange(final Anchor a, final Anchor b) {
    // Orders the corners so that min ≤ max on each axis. Example: anchors (7,4) and (3,1) give
    // rows 3–7, columns 1–4.
    this(Math.min(a.row(), b.row()), Math.max(a.row(), b.row()), Math.min(a.column(), b.column()), Math.max(a.column(), b.column()));
  }

  final int minRow() {
    return minRow;
  }

  final int maxRow() {
    return maxRow;
  }

  final int minColumn() {
    return minColumn;
  }

  final int maxColumn() {
    return maxColumn;
  }

  final void setMinRow(final int value) {
    minRow = value;
  }

  final void setMaxRow(final int value) {
    maxRow = value;
  }

  final void setMinColumn(final int value) {
    minColumn = value;
  }

  final void setMaxColumn(final int value) {
    maxColumn = value;
  }

  /**
   * Inclusive on every edge, so a range contains itself and an equal range.
   */
  final boolean contains(final SelectedRange it) {
    return minRow <= it.minRow && maxRow >= it.maxRow
        && minColumn <= it.minColumn && maxColumn >= it.maxColumn;
  }

  @Override
  public final int hashCode() {
    // Always throws, so instances cannot serve as keys in hashed collections; equals still works
    // for direct comparison.
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(final Object obj) {
    boolean result = false;
    if (this == obj) {
      result = true;
    } else if (obj instanceof SelectedRange) {
      final SelectedRange e = (SelectedRange) obj;
      result = minRow == e.minRow && maxRow == e.maxRow
          && minColumn == e.minColumn && maxColumn == e.maxColumn;
    }
    return result;
  }

  @Override
  public final String toString() {
    return "SelectedRange [" + "mMinRow=" + minRow
        + ", mMaxRow=" + maxRow
        + ", mMinColumn=" + minColumn
        + ", mMaxColumn=" + maxColumn + ']';
  }

}
