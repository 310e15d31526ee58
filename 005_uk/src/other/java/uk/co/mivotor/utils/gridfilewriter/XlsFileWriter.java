/*
 * Writer for Excel 97 (.xls) files built on an HSSF workbook, limited to that format's maximum
 * rows per sheet and 256 columns.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class XlsFileWriter extends AbstractExcelFileWriter {

    public static final int MAX_COLS = 256;

    /**
     * Package-private, so these writers are created from within this package, such as by
     * FileWriterFactory.
     */
    XlsFileWriter(String aPath, String aBaseName) throws FileNotFoundException, UnsupportedCharsetException {
        super(aPath, aBaseName, new HSSFWorkbook(), SpreadsheetVersion.EXCEL97.getMaxRows());
    }

    @Override
    protected void doClose() {
    }

    @Override
    protected void maxColCheck(int aMaxCols) throws IOException {
        // 300 columns, still below the .xlsx limit, picks the "column.exception.both" message;
        // 16384 or more picks "column.exception.onlycsv".
        if (aMaxCols > MAX_COLS) {
            if (aMaxCols < XlsxFileWriter.MAX_COLS) {
                throw new IOException(UtilsKeys.getCompoundString("column.exception.both", aMaxCols, MAX_COLS));
            }
            throw new IOException(UtilsKeys.getCompoundString("column.exception.onlycsv", aMaxCols, MAX_COLS));
        }
    }

}
