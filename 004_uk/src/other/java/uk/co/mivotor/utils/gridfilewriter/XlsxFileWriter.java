/*
 * Sets up the shared Excel writer for .xlsx with a streaming workbook, rejects rows wider than
 * 16384 columns, and frees the workbook's temporary files once close() has written it out.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * This class is used to write Microsoft OOXML (.xlsx) files.
 */
public class XlsxFileWriter extends AbstractExcelFileWriter {

	/**
	 * 16384 columns, the OOXML sheet width limit.
	 */
	public static final int MAX_COLS = 16384;

	public XlsxFileWriter(String filePath, String sheetBaseName) throws FileNotFoundException {
		// 1048576 rows per sheet, the OOXML limit; more rows spill into new sheets.
		super(filePath, sheetBaseName, new SXSSFWorkbook(), 1048576);
	}

	@Override
	protected void doClose() {
		((SXSSFWorkbook) mWorkbook).dispose();
	}

	@Override
	protected void maxColCheck(int colSize) throws IOException {
		if (colSize > MAX_COLS) {
			// Only CSV is offered, because no Excel format here allows more columns.
			throw new IOException(UiStrings.translate("column.exception.onlycsv", colSize, MAX_COLS));
		}
	}
}
