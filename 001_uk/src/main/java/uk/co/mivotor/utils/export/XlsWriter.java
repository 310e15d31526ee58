package uk.co.mivotor.utils.export;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Responsible for writing out binary xls files
 */
public final class XlsWriter extends AbstractSheetWriter {

    /**
     * 65536 is the max number of rows in xls
     */
    private static final int MAX_ROWS = 65536;
    /**
     * Rows wider than this are rejected; the message depends on whether the xlsx limit of 16384
     * would still fit them.
     */
    private static int MAX_COLUMNS = 256;

    //
    // Package private; created within this package
    //
    XlsWriter(final String filePath,
              final String sheetName,
              final boolean removeEmptySheet) {
        super(filePath, sheetName, new HSSFWorkbook(), MAX_ROWS, removeEmptySheet);
    }

    @Override
    protected void closeWorkbook() {
        //
        // Nothing to do here
        //
    }

    @SneakyThrows
    @Override
    protected void ensureColumnLimit(int columnCount) {
        if (columnCount > MAX_COLUMNS) {
            // 16384 is the max number of columns in xlsx
            if (columnCount < 16384) {
                throw new IOException(UiStrings.translate("column.exception.both", new Object[]{columnCount, MAX_COLUMNS}));
            } else {
                throw new IOException(UiStrings.translate("column.exception.onlycsv", new Object[]{columnCount, MAX_COLUMNS}));
            }
        }
    }
}
