/*
 * Adapts an Apache POI row to DataRow by turning each cell into a string. A null row gives null
 * for every column, and an in-range missing cell gives an empty string.
 */
package uk.co.mivotor.utils.t;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public final class SpreadsheetRow implements DataRow {
   private Row row;

   public SpreadsheetRow(Row row) {
      this.row = row;
   }

   public final String getValue(int column) {
      String value = null;
      // getLastCellNum is one past the last cell index. A column equal to it therefore passes this
      // check and reaches getCell, which returns nothing, so the result is "".
      if (this.row == null || column > this.row.getLastCellNum()) {
         return value;
      } else {
         value = "";
         Cell cell;
         if ((cell = this.row.getCell(column)) != null) {
            try {
               value = cellToString(cell);
            } catch (Exception e) {
            }
         }

         return value;
      }
   }

   // Whole numbers are written without a fractional part
   private static String cellToString(Cell cell) {
      switch(cell.getCellType()) {
      case NUMERIC:
      case FORMULA:
         double numericValue;
         // A whole value such as 42.0 becomes "42"; the long cast keeps values past the int
         // range.
         if ((numericValue = cell.getNumericCellValue()) % 1.0D == 0.0D) {
            return Long.toString((long)numericValue);
         }
      // A fractional value such as 2.5 falls through to cell.toString(), as do text, boolean and
      // blank cells.
      default:
         return cell.toString();
      }
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         SpreadsheetRow that = (SpreadsheetRow)other;
         // Equality and the hash code follow the wrapped POI row's own equals and hashCode.
         return (new EqualsBuilder()).append(this.row, that.row).isEquals();
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return (new HashCodeBuilder(17, 37)).append(this.row).toHashCode();
   }
}
