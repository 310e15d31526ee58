package uk.co.mivotor.utils.gridfilereader;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

public class ExcelGridRow implements GridFileRow {

  private Row row;

  public ExcelGridRow(Row row) {
    this.row = row;
  }

  @Override
  public String getCell(int idx) {
    String value = null;
    // getLastCellNum is one past the last cell index, so idx equal to it still returns "" rather
    // than null.
    if (row != null && idx <= row.getLastCellNum()) {
      value = "";
      Cell cell = row.getCell(idx);
      if (cell != null) {
        try {
          switch (cell.getCellType()) {
            case FORMULA:
              // A formula with a text or boolean result gives that result; other formulas are
              // read as numbers.
              if (cell.getCachedFormulaResultType() == CellType.STRING) {
                value = cell.getStringCellValue();
                break;
              }
              if (cell.getCachedFormulaResultType() == CellType.BOOLEAN) {
                value = cell.getBooleanCellValue() ? "TRUE" : "FALSE";
                break;
              }
            case NUMERIC:
              double doubleValue = cell.getNumericCellValue();
              // Whole numbers drop the ".0", e.g. 42.0 gives "42". The long cast keeps values
              // beyond the int range.
              if (doubleValue % 1 == 0) {
                value = Long.toString((long) doubleValue);
              } else {
                value = cell.toString();
              }
              break;
            case STRING:
            default:
              value = cell.toString();
          }
        } catch (Exception e) {
          // unreadable cell values are returned as an empty string
        }
      }
    }
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ExcelGridRow that = (ExcelGridRow) o;

    return new EqualsBuilder()
      .append(row, that.row)
      .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(row)
      .toHashCode();
  }
}
