/*
 * Workbook writer backed by an HSSFWorkbook, with XLS limits of 65536 rows per sheet and 256
 * columns, and no work left to do at finish.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import uk.co.mivotor.utils.x.Messages;

/**
 * Writes to a XLS file.
 */
public final class XlsWriter extends BaseWorkbookWriter {

    /**
     * Make an up to 256 column writer.
     */
    XlsWriter(String path, String initialTitle, boolean removeEmptySheets) throws IOException {
        super(path, initialTitle, new HSSFWorkbook(), 65536,
                removeEmptySheets);
    }

    @Override
    protected final void finishWorkbook() {
        // no-op
    }

    @Override
    protected final void checkColumns(int columns) throws IOException {
        int max = 256;
        // Above 256 columns the message depends on the count: below 16384 it uses the key naming
        // both alternatives, otherwise the CSV-only key, so 300 columns gives
        // column.exception.both.
        if (columns > max) {
            if (columns < 16384) {
                throw new IOException(Messages.getString("column.exception.both",
                        columns, max));
            }
            throw new IOException(Messages.getString("column.exception.onlycsv",
                    columns, max));
        }
    }
}
