/*
 * Writes reports to a streaming xlsx workbook, capping each sheet at the xlsx row limit and
 * refusing rows wider than the xlsx column limit.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.x.Messages;

/**
 * Writes to a XLSX file.
 */
public final class StreamingXlsxWriter extends BaseWorkbookWriter {

    public StreamingXlsxWriter(String path, String initialTitle, boolean removeEmptySheets) throws IOException {
        // 1048576 rows per sheet.
        super(path, initialTitle, new SXSSFWorkbook(), 1048576,
                removeEmptySheets);
    }

    @Override
    protected final void finishWorkbook() {
        // The base close calls this after writing the workbook, and only when the writer is not
        // marked final.
        try {
            ((SXSSFWorkbook) workbook).close();
        } catch (IOException e) {
            // ignored
        }
    }

    @Override
    protected final void checkColumns(int columns) throws IOException {
        // Most columns an xlsx sheet may have.
        int maxColumns = 16384;
        // 16384 columns passes; 16385 throws before the row is written.
        if (columns > maxColumns) {
            throw new IOException(Messages.getString("column.exception.onlycsv",
                    columns, maxColumns));
        }
    }
}
