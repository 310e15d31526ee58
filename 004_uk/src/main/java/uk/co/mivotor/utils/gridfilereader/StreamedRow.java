package uk.co.mivotor.utils.gridfilereader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a sheet read as a stream, filled cell by cell in column order. Cells beyond the row
 * give null.
 */
public class StreamedRow implements GridFileRow {

  private final List<String> cells = new ArrayList<>();

  public void addCell(String value) {
    cells.add(value);
  }

  @Override
  public String getCell(int idx) {
    String value = null;
    if (idx >= 0 && idx < cells.size()) {
      value = cells.get(idx);
    }
    return value;
  }
}
