package uk.co.mivotor.utils.dashboard;

import com.google.gson.annotations.SerializedName;

/**
 * Grid rectangle whose origin is column and row, sized by columnSpan and rowSpan; the serialized
 * names use snake case for the spans.
 */
public record GridSpan(
    @SerializedName("column") int column,
    @SerializedName("row") int row,
    @SerializedName("column_span") int columnSpan,
    @SerializedName("row_span") int rowSpan) {

  /**
   * Returns a copy at the supplied position.
   *
   * @param nextColumn the new column
   * @param nextRow the new row
   * @return the copy at the supplied position
   */
  public final GridSpan withPosition(final int nextColumn, final int nextRow) {
    // Keeps the size and replaces only the origin; used to drop an item below the grid when no
    // free span exists.
    return new GridSpan(nextColumn, nextRow, columnSpan, rowSpan);
  }

  /**
   * Returns a copy with the supplied size.
   *
   * @param nextColumnSpan the new column span
   * @param nextRowSpan the new row span
   * @return the sized copy
   */
  public final GridSpan withSize(final int nextColumnSpan, final int nextRowSpan) {
    // Keeps the origin and replaces only the size.
    return new GridSpan(column, row, nextColumnSpan, nextRowSpan);
  }

  @SerializedName("column")
  @Override
  public final int column() {
    return column;
  }

  @SerializedName("row")
  @Override
  public final int row() {
    return row;
  }

  @SerializedName("column_span")
  @Override
  public final int columnSpan() {
    return columnSpan;
  }

  @SerializedName("row_span")
  @Override
  public final int rowSpan() {
    return rowSpan;
  }

}
