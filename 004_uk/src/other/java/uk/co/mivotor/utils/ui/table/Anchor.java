/*
 * Immutable row and column index pair. SelectedRange builds its bounds from two of these.
 */
package uk.co.mivotor.utils.ui.table;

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
    return "Anchor [mRow=" + row + ", mColumn=" + column + "]";
  }

}
