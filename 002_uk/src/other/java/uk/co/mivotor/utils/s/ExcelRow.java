package uk.co.mivotor.utils.s;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Row of data from a spreadsheet
 */

public final class ExcelRow implements DataRow {

    private Row row;

    /**
     * A null row is allowed, and every getValue on it returns null.
     */
    public ExcelRow(Row row) {

        this.row = row;
    }

    @Override
    public final String getValue(int column) {
        String result = null;
        if (row != null) {
            // Row.getLastCellNum is one past the last cell index, so a column equal to it still
            // yields "" rather than null. Columns beyond it give null, and so does a null row.
            if (column <= row.getLastCellNum()) {
                result = "";
                Cell cell = row.getCell(column);
                if (cell != null) {
                    try {
                        switch (cell.getCellType()) {
                            /* All numbers are decimal in Excel, 12 becomes 12.0
                             * We want them as ints (if they are)
                             */
                            case FORMULA:
                            // A formula cell shares the numeric path. If the formula gives text,
                            // getNumericCellValue throws and the catch leaves the result as "".
                            case NUMERIC:
                                double d = cell.getNumericCellValue();
                                // A whole-number value such as 12.0 passes this test and is
                                // returned as "12". A value like 12.5 falls back to the cell's own
                                // text.
                                if (d % 1 == 0.0) {
                                    // The long cast keeps whole values beyond the int range, so
                                    // large numbers such as identifiers keep their digits.
                                    result = Long.toString((long) d);
                                } else {
                                    result = cell.toString();
                                }
                                break;

                            default:
                                result = cell.toString();
                                break;
                        }
                    } catch (Exception e) { // NOPMD We don't want failures to be fatal!
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        ExcelRow rhs = (ExcelRow) obj;
        return new EqualsBuilder()
                .append(this.row, rhs.row)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(row)
                .toHashCode();
    }

}
