/*
 * Writes reports to legacy .xls files using HSSF, with 65536 rows and 256 columns per sheet.
 */
package uk.co.mivotor.utils.report;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import uk.co.mivotor.utils.i18n.Messages;

public final class XlsWriter extends AbstractWorkbookWriter {
    private static final int XLS_MAX_ROWS = 65536;
    private static int maxColumns = 256;

    XlsWriter(final String filePath, final String baseName) {
        super(filePath, baseName, new HSSFWorkbook(), 65536);
    }

    @Override
    protected final void finishWorkbook() {
    }

    @Override
    @SneakyThrows
    protected final void checkColumnCount(final int actualColumnCount) {
        // Counts from 257 to 16383 throw with the "both" message key, and 16384 and above use the
        // "onlycsv" key. Lombok lets this checked IOException escape without a throws clause.
        if (actualColumnCount > maxColumns) {
            if (actualColumnCount < 16384) {
                throw new IOException(Messages.getMessage("column.exception.both", actualColumnCount, maxColumns));
            } else {
                throw new IOException(Messages.getMessage("column.exception.onlycsv", actualColumnCount, maxColumns));
            }
        }
    }
}
