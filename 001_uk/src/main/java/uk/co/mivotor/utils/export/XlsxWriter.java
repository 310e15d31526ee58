/*
 * Streams .xlsx output through POI's SXSSFWorkbook with xlsx row and column caps. closeWorkbook
 * closes that workbook and drops any IOException, and more columns than the cap throw an
 * undeclared IOException.
 */
package uk.co.mivotor.utils.export;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.messages.UiStrings;

public final class XlsxWriter extends AbstractSheetWriter {

    /**
     * 1048576 rows per sheet; AbstractSheetWriter starts a new sheet once this many rows exist.
     */
    private static final int MAX_ROWS = 1048576;
    private static int MAX_COLUMNS = 16384;

    public XlsxWriter(final String filePath,
                      final String sheetName,
                      final boolean removeEmptySheet) {
        super(filePath, sheetName, new SXSSFWorkbook(), MAX_ROWS, removeEmptySheet);
    }

    @Override
    protected void closeWorkbook() {
        try {
            ((SXSSFWorkbook) workbook).close();
        } catch (IOException ignore) {
        }
    }

    @SneakyThrows
    @Override
    protected void ensureColumnLimit(int columnCount) {
        if (columnCount > MAX_COLUMNS) {
            throw new IOException(UiStrings.translate("column.exception.onlycsv", new Object[]{columnCount, MAX_COLUMNS}));
        }
    }
}
