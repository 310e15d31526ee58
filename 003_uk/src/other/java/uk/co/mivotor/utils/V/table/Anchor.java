/*
 * An immutable pair of a row and a column index, used as a corner point from which SelectedRange
 * builds a rectangle.
 */
package uk.co.mivotor.utils.V.table;

final class Anchor {

  private final int row;
  private final int column;

  public Anchor(int row, int column) {
    this.row = row;
    this.column = column;
  }

  public final int getRow() {
    return row;
  }

  public final int getColumn() {
    return column;
  }

  @Override
  public final String toString() {
    return "Anchor [mRow=" + this.row + ", mColumn=" + this.column + "]";
  }

}
