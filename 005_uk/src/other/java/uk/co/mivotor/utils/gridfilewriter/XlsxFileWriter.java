/*
 * Writer for Excel 2007 (.xlsx) files backed by POI's streaming SXSSF workbook, allowing that
 * format's rows per sheet and up to 16384 columns.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class XlsxFileWriter extends AbstractExcelFileWriter {

    public static final int MAX_COLS = 16384;

    public XlsxFileWriter(String aPath, String aBaseName) throws FileNotFoundException {
        super(aPath, aBaseName, new SXSSFWorkbook(), SpreadsheetVersion.EXCEL2007.getMaxRows());
    }

    /**
     * dispose deletes the temporary files SXSSF keeps for flushed rows; close calls this only
     * after the workbook has been saved.
     */
    @Override
    protected void doClose() {
        ((SXSSFWorkbook) mWorkbook).dispose();
    }

    @Override
    protected void maxColCheck(int aMaxCols) throws IOException {
        // For example, 16385 columns fails with the CSV-only message.
        if (aMaxCols > MAX_COLS) {
            throw new IOException(UtilsKeys.getCompoundString("column.exception.onlycsv", aMaxCols, MAX_COLS));
        }
    }

}
