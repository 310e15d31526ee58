/*
 * Writes report rows into a POI Workbook, one cell per value, and moves to a new sheet once the
 * current one reaches maxRowsPerSheet, repeating the cached header there. Sheets are named "n -
 * title" from a running sheetIndex that newSheet, renameSheet and removeLastSheet share. The
 * constructor opens the output file and creates the first sheet. close writes the whole workbook
 * to the current stream, can drop a trailing empty sheet or delete the file, and calls the
 * subclass's finishWorkbook. Subclasses supply the column limit through checkColumns and any
 * closing work through finishWorkbook.
 */
package uk.co.mivotor.utils.u;

import java.io.BufferedOutputStream;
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

import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Writes rows of data to a workbook (either XLS or XLSX). Supports creating a new sheet
 * at a time; this is needed when part or all the rows won't fit on a single sheet. Each new sheet
 * must start with the header row to make sense so the header row is cached
 * in case it needs to be repeated on another sheet.
 *
 * Can also handle separating the output to multiple sheets.
 */
public abstract class BaseWorkbookWriter implements MultiSheetWriter {
    private static final Logger LOG = LogManager.getLogger(BaseWorkbookWriter.class);

    protected final Workbook workbook;

    private final String path;
    private final CellStyle percentStyle;
    /**
     * Holds the latest header so it can be written again at the top of each overflow sheet.
     */
    private final List<Object> rowValues;
    /**
     * The limit counts every row on a sheet, including the repeated header.
     */
    private final int maxRowsPerSheet;
    private final boolean removeEmptySheets;

    /**
     * Replaced by suppressOutput and startSheet and set to null while close writes the workbook.
     */
    private OutputStream out;
    private String title;
    /**
     * Index of the current sheet, -1 before the first; a value below zero after removal means no
     * sheet is left.
     */
    private int sheetIndex;
    private Sheet sheet;
    private boolean finalised;
    /**
     * Cleared only by writeRow, so a sheet holding just a header or blank lines still counts as
     * empty.
     */
    private boolean sheetEmpty = true;

    protected BaseWorkbookWriter(
            String path, String initialTitle,
            Workbook workbook,
            int maxRowsPerSheet,
            boolean removeEmptySheets) throws IOException {
        this.path = path;
        this.title = initialTitle;
        this.workbook = workbook;
        this.maxRowsPerSheet = maxRowsPerSheet;
        this.removeEmptySheets = removeEmptySheets;

        this.out = new BufferedOutputStream(new FileOutputStream(this.path));
        percentStyle = workbook.createCellStyle();
        percentStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));
        rowValues = new LinkedList<>();
        sheetIndex = -1;
        newSheet();
    }

    @Override
    public final void writeHeader(List<String> headers) throws IOException {
        checkColumns(headers.size());
        rowValues.clear();
        rowValues.addAll(headers);
        writeRowValues(rowValues);
    }

    @Override
    public final void writeRow(List<?> row) throws IOException {
        checkColumns(row.size());
        // Create a new sheet if needed
        if (sheet.getLastRowNum() + 1 >= maxRowsPerSheet) {
            newSheet();
            writeRowValues(rowValues);
        }
        writeRowValues(row);
        sheetEmpty = false;
    }

    @Override
    public final void writeBlankLine() {
        createRow();
    }

    @Override
    public final void suppressOutput() {
        // Bytes written at close are thrown away.
        out = NullOutputStream.INSTANCE;
    }

    @Override
    public final void flush() {
        // no-op
    }

    @Override
    public final void startSheet(String newTitle) throws IOException {
        // The new sheet is added to the same workbook, and the whole workbook goes to this stream
        // when close runs.
        out = new BufferedOutputStream(new FileOutputStream(path));
        this.title = newTitle;
        this.sheetEmpty = true;
        newSheet();
    }

    @Override
    public final void setFinal(boolean isFinal) {
        this.finalised = isFinal;
    }

    @Override
    public final void close() throws IOException {
        // The empty last sheet is removed only when finalised; when not finalised, finishWorkbook
        // runs and the file is deleted after writing if that sheet was empty and removal was asked
        // for.
        boolean removeSheet = removeEmptySheets && sheetEmpty;

        if (finalised && removeSheet) {
            removeLastSheet();
        }

        // out is cleared before writing, and try-with-resources closes the stream afterwards.
        try (var stream = out) {
            out = null;
            workbook.write(stream);
        }

        if (this.allSheetsRemoved()) {
            deleteOutputFile();
        } else if (!finalised) {
            // Finishes any incomplete tasks.
            finishWorkbook();
            if (removeSheet) {
                deleteOutputFile();
            }
        }
    }

    protected abstract void finishWorkbook();

    /**
     * Ensure the given number of columns can be fitted into the workbook.
     * @param columns column size for the next operation
     * @throws IOException if the columns don't fit
     */
    protected abstract void checkColumns(int columns) throws IOException;


    private void removeLastSheet() {
        // Post-decrement removes the current sheet and steps the index back to the one before it.
        workbook.removeSheetAt(sheetIndex--);
    }

    private boolean allSheetsRemoved() {
        if (sheetIndex < 0) {
            return true; //All sheets deleted!
        }
        return false;
    }

    private void deleteOutputFile() {
        FileHelper.forceDelete(this.path);
    }

    private Row createRow() {
        // New rows always go directly after the last existing row of the current sheet.
        int rowIndex = this.sheet.getLastRowNum() + 1;
        return this.sheet.createRow(rowIndex);
    }

    /**
     * A value ending in "%" that parses as a number is stored as a fraction with the percent
     * style. For example "12.5%" becomes 0.125, while "abc%" fails to parse and returns false, so
     * it is written as text.
     */
    private boolean writePercentage(Cell cell, String val) {
        boolean isPercentage = val.endsWith("%");
        boolean percentCell = false;
        if (isPercentage) {
            String minusPercentage = val.substring(0, val.length() - 1);
            LOG.debug(() -> "minus percentage is: " + minusPercentage);
            try {
                double orig = Double.parseDouble(minusPercentage);
                double cellValue = orig / 100;
                LOG.debug(() -> "val is: " + orig + ", cellValue: " + cellValue);
                cell.setCellValue(cellValue);
                cell.setCellStyle(percentStyle);
                percentCell = true;
            } catch (NumberFormatException e) {
                LOG.debug(() -> "val: " + val + " is not an percentage");
            }
        }
        return percentCell;
    }

    private static void writeString(Cell cell, String val) {
        try {
            // Blank strings become blank cells rather than whitespace text.
            if (val.isBlank()) {
                cell.setBlank();
            } else {
                cell.setCellValue(val);
            }
        } catch (IllegalArgumentException e) {
            cell.setCellValue(Messages.getString("export.cell_too_large"));
        }
    }

    private void writeText(Cell cell, String text) {
        if (!writePercentage(cell, text)) {
            writeString(cell, text);
        }
    }

    private void writeRowValues(List<?> rowValues1) {
        LOG.debug(() -> "Writing row data to row: " + sheet.getLastRowNum() + ", values: " + rowValues1);
        Row row = createRow();
        for (Object cellValue : rowValues1) {
            int i = nextCellIndex(row);
            LOG.debug(() -> "Putting " + cellValue + " in cell" + i);
            Cell cell = row.createCell(i);
            writeCell(cell, cellValue);
        }
    }

    /**
     * Null is written as blank text, strings may become percentages, the listed boxed types are
     * written as native values, and anything else is written through toString.
     */
    private void writeCell(Cell cell, Object cellValue) {
        switch (cellValue) {
            case null -> writeText(cell, "");
            case String text -> writeText(cell, text);
            case Integer i -> cell.setCellValue(i);
            case Long l -> cell.setCellValue(l);
            case Double n -> cell.setCellValue(n);
            case Float f -> cell.setCellValue(f);
            case Boolean b -> cell.setCellValue(b);
            default -> writeText(cell, cellValue.toString());
        }
    }

    /**
     * getLastCellNum is -1 for a row with no cells and otherwise one past the last cell, so each
     * value lands in the next column.
     */
    private static int nextCellIndex(Row row) {
        int cellIndex;
        short lastCellNum = row.getLastCellNum();
        if (lastCellNum < 0) {
            cellIndex = 0;
        } else {
            cellIndex = lastCellNum;
        }
        return cellIndex;
    }

    private void newSheet() {
        this.sheetIndex++;
        this.sheet = this.workbook.createSheet();
        renameSheet();
    }

    private void renameSheet() {
        // The title gets a 1-based sheet number prefix, for example "2 - Sales" for sheetIndex 1,
        // and createSafeSheetName makes it a legal sheet name.
        String safeTitle = WorkbookUtil.createSafeSheetName((sheetIndex + 1) + " - " + title);
        this.workbook.setSheetName(sheetIndex, safeTitle);
    }

}
