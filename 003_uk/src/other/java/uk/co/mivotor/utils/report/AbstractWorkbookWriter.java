/*
 * Writes report rows into an Apache POI workbook and starts a new numbered sheet when the current
 * one reaches its row limit, repeating the last header at the top. The constructor opens the
 * output file and creates the first sheet. Rows are written into the workbook in memory, and close
 * writes the whole workbook to the stream. Subclasses supply the column limit check and the
 * finishing step. setSheetName reopens the same path and starts a new sheet, so several reports
 * can share one workbook.
 */
package uk.co.mivotor.utils.report;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

import uk.co.mivotor.utils.i18n.Messages;

public abstract class AbstractWorkbookWriter implements SheetWriter {
    private static final Logger log = LogManager.getLogger(AbstractWorkbookWriter.class);
    private final String filePath;
    protected final Workbook workbook;
    private final CellStyle percentStyle;
    /**
     * Holds the last header written; writeRow writes it again as the first row of each new sheet.
     */
    private final List<Object> pendingRow;
    private final int maxRowsPerSheet;
    private OutputStream out;
    /**
     * When set, close skips finishWorkbook and setBaseName is ignored; finish still runs the step.
     */
    private boolean finished;
    private String baseName;
    private int sheetIndex;
    private Sheet currentSheet;

    @SneakyThrows
    protected AbstractWorkbookWriter(final String filePath, final String baseName, final Workbook workbook, final int maxRowsPerSheet) {
        this.filePath = filePath;
        this.baseName = baseName;
        this.workbook = workbook;
        this.maxRowsPerSheet = maxRowsPerSheet;
        this.out = new BufferedOutputStream(new FileOutputStream(this.filePath));
        this.percentStyle = workbook.createCellStyle();
        // Percentage cells get this style, so 0.125 shows as 12.50%.
        this.percentStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));
        this.pendingRow = new LinkedList<>();
        // Starts at -1 so that the newSheet call below makes the first sheet index 0.
        this.sheetIndex = -1;
        this.newSheet();
    }

    @Override
    public final void writeHeader(final List<String> values) {
        this.checkColumnCount(values.size());
        // The values are copied rather than kept by reference, so a caller who changes its list
        // later does not change the header that is written again.
        this.pendingRow.clear();
        this.pendingRow.addAll(values);
        this.writeRowValues(this.pendingRow);
    }

    @Override
    public final void writeRow(final List<?> values) {
        this.checkColumnCount(values.size());
        // getLastRowNum is the index of the last row, so adding 1 gives the row count. With a
        // limit of 65536, the row that would be the 65537th goes on a new sheet instead, after the
        // repeated header. If no header was ever written, pendingRow is empty and the new sheet
        // begins with an empty row.
        if (this.currentSheet.getLastRowNum() + 1 >= this.maxRowsPerSheet) {
            this.newSheet();
            this.writeRowValues(this.pendingRow);
        }

        this.writeRowValues(values);
    }

    @Override
    public final void writeBlankRow() {
        this.createRow();
    }

    @Override
    public final void disableOutput() {
        // Only the stream changes, so close later writes the workbook to a stream that discards
        // it.
        this.out = NullOutputStream.INSTANCE;
    }

    @Override
    @SneakyThrows
    public final void close() {
        // The workbook is written only here, so none of the rows reach the stream until close is
        // called.
        this.workbook.write(this.out);
        this.out.close();
        if (!this.finished) {
            this.finishWorkbook();
        }
    }

    @Override
    public final void setBaseName(final String baseName) {
        if (!this.finished) {
            this.baseName = baseName;
            this.renameSheet();
        }
    }

    @Override
    public final boolean isAppendable() {
        return true;
    }

    @Override
    @SneakyThrows
    public final void setSheetName(String sheetName) {
        // Opening the same path again truncates the file, but the next close writes the whole
        // workbook, so earlier sheets are written again along with the new one.
        this.out = new BufferedOutputStream(new FileOutputStream(this.filePath));
        this.baseName = sheetName;
        this.newSheet();
    }

    protected abstract void finishWorkbook();

    @Override
    public final void markFinished(boolean finished) {
        // The argument is never read, so any call marks the writer finished.
        this.finished = true;
    }

    @Override
    public final void finish() {
        this.finishWorkbook();
    }

    protected abstract void checkColumnCount(final int actualColumnCount);

    private Row createRow() {
        // Each new row goes directly after the current last row, so rows are only ever appended.
        final int rowIndex = this.currentSheet.getLastRowNum() + 1;
        return this.currentSheet.createRow(rowIndex);
    }

    private boolean trySetPercentage(final Cell cell, final String value) {
        boolean isPercentage = false;
        final boolean endsWithPercentage;
        // For example, "12.5%" becomes 12.5 / 100 = 0.125 with the percent style. "abc%" and a
        // bare "%" fail to parse, so they return false and are stored as text.
        if (endsWithPercentage = value.endsWith("%")) {
            final String minusPercentage = value.substring(0, value.length() - 1);

            log.debug(() -> "minus percentage is: " + minusPercentage);
            try {
                final double val = Double.parseDouble(minusPercentage);
                final double cellValue = val / 100f;
                log.debug(() -> "val is: " + val + ", cellValue: " + cellValue);

                cell.setCellValue(cellValue);
                cell.setCellStyle(this.percentStyle);
                isPercentage = true;
            } catch (final NumberFormatException e) {
                log.debug(() -> "val: " + value + " is not an percentage");
            }
        }
        return isPercentage;
    }

    private void setCellText(final Cell cell, final String value) {
        if (!this.trySetPercentage(cell, value)) {
            try {
                // Blank or whitespace-only strings leave the cell empty instead of storing spaces.
                if (value.isBlank()) {
                    cell.setBlank();
                } else {
                    cell.setCellValue(value);
                }
            } catch (IllegalArgumentException e) {
                // If POI rejects the string, a localized placeholder message takes its place, so
                // one cell does not stop the whole row.
                cell.setCellValue(Messages.getMessage("export.cell_too_large"));
            }
        }
    }

    private void writeRowValues(final List<?> values) {
        log.debug(() -> "Writing row data to row: " + this.currentSheet.getLastRowNum() + ", values: " + values);

        final Row row = this.createRow();

        for (final Object value : values) {
            final int cellNum = nextColumnIndex(row);
            log.debug(() -> "Putting " + value + " in cell" + cellNum);
            final Cell cell = row.createCell(cellNum);
            this.setCellObject(cell, value);
        }
    }

    private void setCellObject(final Cell cell, final Object object) {
        // The explicit null case is needed because a pattern switch throws on null; null is
        // written as an empty cell. Strings pass through percentage detection, numbers and
        // booleans keep their type, and any other object is stored as its toString text.
        switch (object) {
            case null -> this.setCellText(cell, "");
            case final String value -> this.setCellText(cell, value);
            case final Integer value -> cell.setCellValue(value);
            case final Long value -> cell.setCellValue(value);
            case final Double value -> cell.setCellValue(value);
            case final Float value -> cell.setCellValue(value);
            case final Boolean value -> cell.setCellValue(value);
            default -> this.setCellText(cell, object.toString());
        }

    }

    private static int nextColumnIndex(final Row row) {
        // POI gives -1 for a row with no cells and otherwise one past the last cell index, so the
        // first value lands in column 0 and each later value goes to the next column.
        return Math.max(row.getLastCellNum(), 0);
    }

    private void newSheet() {
        ++this.sheetIndex;
        this.currentSheet = this.workbook.createSheet();
        this.renameSheet();
    }

    private void renameSheet() {
        // With sheetIndex 0 and baseName "Sales", the name is "1 - Sales". WorkbookUtil replaces
        // characters a sheet name cannot hold and shortens names that are too long.
        final String sheetName = WorkbookUtil.createSafeSheetName(1 + this.sheetIndex + " - " + this.baseName);
        this.workbook.setSheetName(this.sheetIndex, sheetName);
    }
}
