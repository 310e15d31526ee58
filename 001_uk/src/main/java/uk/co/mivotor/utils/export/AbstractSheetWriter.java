/*
 * Writes report rows into an Apache POI workbook and saves it to a single file path. The subclass
 * supplies the workbook, the row cap per sheet, the column check and how the workbook is closed.
 * writeRow keeps the header in a buffer, and appendRow starts a new numbered sheet when the cap is
 * reached and repeats that header there. close writes the whole workbook to the open stream. In
 * consolidation mode restart reopens the same file and adds a sheet, so each close rewrites every
 * sheet kept so far.
 */
package uk.co.mivotor.utils.export;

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

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Base class for excel based writers.
 */
public abstract class AbstractSheetWriter implements SheetWriter {

    private static final Logger log = LogManager.getLogger(AbstractSheetWriter.class);
    private final String filePath;
    protected final Workbook workbook;
    private final CellStyle percentStyle;
    /**
     * Holds the last row given to writeRow so it can be repeated at the top of an overflow sheet.
     */
    private final List<Object> buffer;
    private final int maxRows;
    private OutputStream output;
    private String sheetName;
    private int sheetIndex;
    private Sheet sheet;
    private boolean consolidated;
    private final boolean removeEmptySheet;
    /**
     * Only appendRow clears this, so a sheet holding just a header or blank rows still counts as
     * empty on close.
     */
    private boolean empty = true;

    @SneakyThrows
    protected AbstractSheetWriter(String filePath, String sheetName, Workbook workbook, int maxRows,
                                  boolean removeEmptySheet) {
        this.filePath = filePath;
        this.sheetName = sheetName;
        this.workbook = workbook;
        this.maxRows = maxRows;
        this.removeEmptySheet = removeEmptySheet;
        // The file is created or truncated as soon as the writer is built, even if no row is ever
        // written.
        output = new BufferedOutputStream(new FileOutputStream(this.filePath));

        //
        // Percent cell style
        //
        percentStyle = workbook.createCellStyle();
        percentStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));

        buffer = new LinkedList<>();

        sheetIndex = -1;
        createSheet();
    }

    @Override
    public final void writeRow(List<String> values) {
        ensureColumnLimit(values.size());
        buffer.clear();
        buffer.addAll(values);
        writeRowData(buffer);
    }

    @Override
    public final void appendRow(List<?> values) {
        ensureColumnLimit(values.size());
        // Row indexes start at zero, so with the xls cap of 65536 the sheet is full once its last
        // row index is 65535. The next row then goes on a new sheet under the repeated header, or
        // under a row with no cells if writeRow was never called.
        if (sheet.getLastRowNum() + 1 >= maxRows) {
            createSheet();
            writeRowData(buffer);
        }
        writeRowData(values);
        empty = false;
    }

    @Override
    public final void writeBlankRow() {
        createRow();
    }

    @SneakyThrows
    @Override
    public final void discardOutput() {
        // The closed file stream is swapped for one that drops bytes, so close still runs its
        // steps but writes nothing to the file.
        output.close();
        output = NullOutputStream.INSTANCE;
    }

    @SneakyThrows
    @Override
    public final void close() {
        int removeSheet = removeEmptySheet && empty ? 1 : 0;
        // In consolidation only the current empty sheet is removed, and sheetIndex steps back so
        // the next createSheet reuses its number. If it was the only sheet, sheetIndex becomes -1
        // and the file is deleted after writing.
        if (consolidated && removeSheet != 0) {
            workbook.removeSheetAt(sheetIndex--);
        }

        try (OutputStream out = output) {
            // With the field nulled, restart must open a new stream before this writer is used
            // again.
            output = null;
            workbook.write(out);
        }

        if (sheetIndex < 0) {
            deleteOutputFile();
        } else if (!consolidated) {
            closeWorkbook();
            if (removeSheet != 0) {
                deleteOutputFile();
            }
        }
    }

    /**
     * Ignored when the writer is being used for a consolidation.
     */
    @Override
    public final void setSheetName(String sheetName) {
        if (consolidated) {
            return;
        }
        this.sheetName = sheetName;
        applySheetName();
    }

    @SneakyThrows
    @Override
    public final void restart(String sheetName) {
        // Reopening the same path truncates the file, so the next close writes the full workbook
        // again, with every earlier sheet.
        output = new BufferedOutputStream(new FileOutputStream(filePath));
        this.sheetName = sheetName;
        empty = true;
        createSheet();
    }

    @Override
    public final void markConsolidated(boolean consolidated) {
        // The parameter sets whether the writer is being used for a consolidation.
        this.consolidated = consolidated;
    }

    @Override
    public final void flush() {
        closeWorkbook();
    }

    protected abstract void closeWorkbook();

    protected abstract void ensureColumnLimit(int columnCount);

    private void deleteOutputFile() {
        FileUtils2.forceDelete(filePath);
    }

    private Row createRow() {
        //
        // Next row after the last one
        //
        final int rowIndex = sheet.getLastRowNum() + 1;
        return sheet.createRow(rowIndex);
    }

    /**
     * Text ending in % that parses as a number is stored as a fraction with the percent style:
     * "12.5%" becomes 0.125, shown as 12.50%. Text such as "abc%" or a lone "%" fails to parse,
     * and the caller then stores it as text.
     */
    private boolean trySetPercentage(Cell cell, String val) {
        boolean ret = false;
        boolean isPercent = val.endsWith("%");
        if (isPercent) {
            String minusPercentage = val.substring(0, val.length() - 1);
            log.debug(() -> "minus percentage is: " + minusPercentage);
            try {
                double dval = Double.parseDouble(minusPercentage);
                double cellValue = dval / 100d;
                log.debug(() -> "val is: " + dval + ", cellValue: " + cellValue);
                cell.setCellValue(cellValue);
                cell.setCellStyle(percentStyle);
                ret = true;
            } catch (NumberFormatException e) {
                log.debug(() -> "val: " + val + " is not an percentage");
            }
        }
        return ret;
    }

    private void setStringValue(Cell cell, String val) {
        if (trySetPercentage(cell, val)) {
            return;
        }
        try {
            // Null values arrive here as an empty string, and empty or whitespace-only strings
            // become blank cells.
            if (val.isBlank()) {
                cell.setBlank();
            } else {
                cell.setCellValue(val);
            }
        } catch (IllegalArgumentException ex) {
            //
            // If a string is too large then adding it will cause an exception
            // and the file will not come out correctly
            //
            cell.setCellValue(UiStrings.translate("export.cell_too_large"));
        }
    }

    private void writeRowData(List<?> rowData) {
        log.debug(() -> "Writing row data to row: " + sheet.getLastRowNum() + ", values: " + rowData);
        Row row = createRow();
        for (Object v : rowData) {
            int colIndex = nextColumnIndex(row);
            log.debug(() -> "Putting " + v + " in cell" + colIndex);
            writeValue(row.createCell(colIndex), v);
        }
    }

    /**
     * Integer, Long and Float are widened to a numeric double cell. Any other type goes through
     * toString, so its text can still become a percentage.
     */
    private void writeValue(Cell cell, Object o) {
        switch (o) {
            case null -> setStringValue(cell, "");
            case String s -> setStringValue(cell, s);
            case Integer i -> cell.setCellValue(i);
            case Long l -> cell.setCellValue(l);
            case Double d -> cell.setCellValue(d);
            case Float f -> cell.setCellValue(f);
            case Boolean b -> cell.setCellValue(b);
            default -> setStringValue(cell, o.toString());
        }
    }

    /**
     * POI reports the last cell index plus one, or -1 for a row with no cells. This gives 0 for a
     * new row and places each value after the previous one.
     */
    private static int nextColumnIndex(Row row) {
        return Math.max(row.getLastCellNum(), 0);
    }

    private void createSheet() {
        sheetIndex++;

        sheet = workbook.createSheet();

        applySheetName();
    }

    private void applySheetName() {
        // Sheets are numbered from 1 in front of the base name: sheetIndex 0 and "Sales" give "1 -
        // Sales". createSafeSheetName then makes that text valid as a sheet name.
        final String name = (sheetIndex + 1) + " - " + sheetName;
        //
        // Just ensure stupid Apache doesn't barf :)
        //
        final String safeName = WorkbookUtil.createSafeSheetName(name);
        workbook.setSheetName(sheetIndex, safeName);
    }
}
