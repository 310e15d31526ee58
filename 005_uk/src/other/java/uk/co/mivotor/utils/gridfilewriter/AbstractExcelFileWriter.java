/*
 * Writes rows of mixed values into a POI workbook supplied by a subclass, and saves it to a file
 * on close. Each write creates the next row of the current sheet and fills its cells left to
 * right. Strings ending in "%" become numeric percentage cells, and other Java types become
 * matching cell values. When a sheet reaches the subclass's row limit, a new sheet is started and
 * the last column headings are repeated at its top. Subclasses supply the column-limit check and
 * any cleanup after saving.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public abstract class AbstractExcelFileWriter implements GridFileWriter {

    private static final Logger LOGGER = LogManager.getLogger(AbstractExcelFileWriter.class.getName());

    private final String filePath;
    /**
     * Shared style with format 0.00%, applied to every cell written from a percentage string.
     */
    private final CellStyle percentStyle;
    /**
     * Last headings written, copied so they can be repeated at the top of each overflow sheet.
     */
    private final List<Object> headings;
    private final int maxRowsPerSheet;
    protected final Workbook mWorkbook;
    private OutputStream outputStream;
    private String sheetBaseName;
    /**
     * Zero-based index of the current sheet; it is -1 only until the constructor creates the first
     * sheet.
     */
    private int sheetIndex;
    private Sheet currentSheet;

    protected AbstractExcelFileWriter(String aPath, String aBaseName, Workbook aWb, int aMaxRowsPerSheet) throws FileNotFoundException {

        filePath = aPath;
        sheetBaseName = aBaseName;
        mWorkbook = aWb;
        maxRowsPerSheet = aMaxRowsPerSheet;
        // The output file is opened here, before any row exists, but is only written to in close.
        outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
        percentStyle = mWorkbook.createCellStyle();
        percentStyle.setDataFormat(mWorkbook.createDataFormat().getFormat("0.00%"));
        headings = new LinkedList<>();
        sheetIndex = -1;
        newSheet();

    }

    @Override
    public final void writeColumnHeadings(List<String> headings) throws IOException {
        maxColCheck(headings.size());

        this.headings.clear();
        this.headings.addAll(headings);
        writeRow(this.headings);
    }

    @Override
    public final void writeValueLine(List<?> values) throws IOException {
        maxColCheck(values.size());

        // Rolls over once the current sheet holds maxRowsPerSheet rows, counting the heading row;
        // the repeated headings then take the new sheet's first row.
        if ((currentSheet.getLastRowNum() + 1) >= maxRowsPerSheet) {
            newSheet();
            writeRow(this.headings);
        }
        writeRow(values);
    }

    @Override
    public void writeNewLine() {
        // Creates an empty row, which later writes then follow.
        nextRow();
    }

    @Override
    public void clearBuffer() {
        // Reassign the output stream to one that discards everything
        outputStream = NullOutputStream.INSTANCE;
    }

    @Override
    public final void close() throws IOException {
        // Saves the workbook to whatever stream is current, so after clearBuffer nothing reaches
        // the file.
        mWorkbook.write(outputStream);
        outputStream.close();
        doClose();
    }

    @Override
    public void setSheetBaseName(String aName) {
        sheetBaseName = aName;
        // Only the current sheet is renamed; earlier overflow sheets keep their names.
        updateSheetName();
    }

    @Override
    public int getMemoryOverhead() {
        return filePath.endsWith(".xls") ? 35 : 15;
    }

    /**
     * Always reports empty for all Excel formats.
     *
     * @return true
     */

    @Override
    public boolean isEmpty() {
        return true;
    }

    protected abstract void doClose();

    protected abstract void maxColCheck(int aMaxCols) throws IOException;

    private Row nextRow() {
        return currentSheet.createRow(currentSheet.getLastRowNum() + 1);
    }

    /**
     * Example: "12.5%" stores 0.125 styled as 12.50% and returns true; "abc%" fails to parse and
     * returns false, so the caller writes it as text.
     */
    private boolean setPercentage(Cell aCell, String aString) {
        boolean toRet = false;
        if (aString.endsWith("%")) {
            String minusPercentage = aString.substring(0, aString.length() - 1);
            LOGGER.debug(() -> "minus percentage is: " + minusPercentage);
            try {
                double val = (Double.parseDouble(minusPercentage));

                double cellValue = val / 100;
                LOGGER.debug(() -> "val is: " + val + ", cellValue: " + cellValue);
                aCell.setCellValue(cellValue);
                aCell.setCellStyle(percentStyle);
                toRet = true;
            } catch (NumberFormatException nfe) {
                LOGGER.debug(() -> "val: " + (aString) + " is not an percentage");
            }
        }
        return toRet;
    }

    private void writeString(Cell aCell, String aString) {
        if (!setPercentage(aCell, aString)) {
            try {
                // Blank strings become blank cells rather than cells holding whitespace.
                if (aString.isBlank())
                    aCell.setBlank();
                else
                    aCell.setCellValue(aString);
            } catch (IllegalArgumentException aException) {
                // POI throws IllegalArgumentException for values it rejects, such as text over the
                // cell length limit; the cell then gets a localized notice instead.
                aCell.setCellValue(UtilsKeys.getString("export.cell_too_large"));
            }
        }
    }

    private void writeRow(List<?> columns) {
        LOGGER.debug(() -> "Writing row data to row: " + currentSheet.getLastRowNum() + ", values: " + columns);
        Row row = nextRow();
        for (Object o : columns) {
            // Each cell goes after the row's last cell, so values fill columns 0, 1, 2 in order.
            int cellIndex = nextCellIndex(row);
            LOGGER.debug(() -> "Putting " + o + " in cell" + cellIndex);
            Cell cell = row.createCell(cellIndex);
            writeCell(cell, o);
        }
    }

    /**
     * Numbers and booleans keep their type. Strings go through writeString, and so does any other
     * object via toString, so percent parsing applies to it too.
     */
    private void writeCell(Cell cell, Object o) {
        if (o instanceof String) {
            writeString(cell, (String) o);
            return;
        }
        if (o instanceof Integer) {
            cell.setCellValue((int) o);
            return;
        }
        if (o instanceof Long) {
            cell.setCellValue((long) o);
            return;
        }
        if (o instanceof Double) {
            cell.setCellValue((double) o);
            return;
        }
        if (o instanceof Float) {
            cell.setCellValue((float) o);
            return;
        }
        if (o instanceof Boolean) {
            cell.setCellValue((boolean) o);
            return;
        }
        // add more classes above as required
        writeString(cell, o.toString());
    }

    private static int nextCellIndex(final Row row) {
        // getLastCellNum is -1 for a row with no cells, hence the floor of 0.
        return Math.max(row.getLastCellNum(), 0);
    }

    private void newSheet() {
        sheetIndex++;
        currentSheet = mWorkbook.createSheet();
        updateSheetName();
    }

    private void updateSheetName() {
        // Names are one-based, e.g. index 1 with base "Report" gives "2 - Report";
        // createSafeSheetName replaces characters Excel forbids and trims overlong names.
        String name = WorkbookUtil.createSafeSheetName((sheetIndex + 1) + " - " + sheetBaseName);
        mWorkbook.setSheetName(sheetIndex, name);
    }

}
