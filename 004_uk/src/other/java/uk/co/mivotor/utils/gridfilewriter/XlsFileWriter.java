/*
 * Writes .xls files through HSSFWorkbook, giving the base class a limit of 65536 rows per sheet;
 * past that it starts a new sheet. Rows wider than 256 columns are refused before they are
 * written.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * This class is used to write BIFF8 (.xls) files.
 */
public class XlsFileWriter extends AbstractExcelFileWriter {

	public static final int MAX_COLS = 256;

	XlsFileWriter(String filePath, String sheetBaseName) throws FileNotFoundException, UnsupportedCharsetException {
		super(filePath, sheetBaseName, new HSSFWorkbook(), 65536);
	}

	@Override
	protected void doClose() {
		// Nothing to do here.
	}

	@Override
	protected void maxColCheck(int colSize) throws IOException {
		if (colSize > MAX_COLS) {
			// The message depends on the width. Below XlsxFileWriter.MAX_COLS it uses
			// column.exception.both; otherwise it uses column.exception.onlycsv.
			if (colSize < XlsxFileWriter.MAX_COLS) {
				throw new IOException(UiStrings.translate("column.exception.both", colSize, MAX_COLS));
			} else {
				throw new IOException(UiStrings.translate("column.exception.onlycsv", colSize, MAX_COLS));
			}
		}
	}
}
