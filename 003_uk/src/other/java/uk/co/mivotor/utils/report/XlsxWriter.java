/*
 * Writes reports to .xlsx files with a streaming SXSSF workbook, with 1048576 rows and 16384
 * columns per sheet.
 */
package uk.co.mivotor.utils.report;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.i18n.Messages;

public final class XlsxWriter extends AbstractWorkbookWriter {
    private static final int XLSX_MAX_ROWS = 1048576;
    private static int maxColumns = 16384;

    public XlsxWriter(final String filePath, final String baseName) {
        super(filePath, baseName, new SXSSFWorkbook(), 1048576);
    }

    @Override
    protected final void finishWorkbook() {
        // Closing the streaming workbook ends its use; any IOException is ignored, so finishing
        // never fails.
        try {
            ((SXSSFWorkbook) this.workbook).close();
        } catch (IOException ignored) {
        }

    }

    @Override
    @SneakyThrows
    protected final void checkColumnCount(final int actualColumnCount) {
        // Only counts above 16384 are rejected, and the message key used points to CSV.
        if (actualColumnCount > maxColumns) {
            throw new IOException(Messages.getMessage("column.exception.onlycsv", actualColumnCount, maxColumns));
        }
    }
}
