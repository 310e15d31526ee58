package uk.co.mivotor.utils.gridfilereader;

/**
 * One row read from a CSV file. Cells beyond the row give null.
 */
public class CSVGridRow implements GridFileRow {

  private final String[] cells;

  public CSVGridRow(String[] cells) {
    this.cells = cells;
  }

  @Override
  public String getCell(int idx) {
    String value = null;
    if (idx >= 0 && idx < cells.length) {
      value = cells[idx];
    }
    return value;
  }
}
