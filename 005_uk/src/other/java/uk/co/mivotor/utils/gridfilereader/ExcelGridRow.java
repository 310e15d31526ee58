package uk.co.mivotor.utils.gridfilereader;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

@SuppressWarnings("PMD.CommentRequired")
public class ExcelGridRow implements GridFileRow {
    private Row row;

    public ExcelGridRow(final Row row) {
        this.row = row;
    }

    @Override
    public String getCell(final int column) {
        String result = null;

        // getLastCellNum is one past the last cell, so the column equal to it still returns ""
        // rather than null; null means no row or a column beyond that.
        if (row != null && column <= row.getLastCellNum()) {
            result = "";
            final Cell cell = row.getCell(column);

            try {
                if (cell != null) {
                    result = switch (cell.getCellType()) {
                        case FORMULA, NUMERIC -> {
                            final double value = cell.getNumericCellValue();
                            // Whole numbers lose the ".0" (for example 3.0 becomes "3"). The
                            // cast is to long, so large whole numbers such as phone numbers keep
                            // their value, and non-numeric formulas
                            // throw and fall into the catch, giving "".
                            yield value % 1 == 0 ? Long.toString((long) value) : cell.toString();
                        }
                        default -> cell.toString();
                    };
                }
            } catch (Exception e) {
                // A cell value that cannot be read is returned as an empty string.
            }
        }

        return result;
    }

    @Override
    public boolean equals(final Object other) {

        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final ExcelGridRow excelGridRow = (ExcelGridRow) other;
        return new EqualsBuilder().append(row, excelGridRow.row).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(row).toHashCode();
    }
}
