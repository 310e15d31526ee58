/*
 * Excel writer for the HSSF format: each sheet holds at most 65536 rows and each row at most 256
 * columns, and the workbook needs no extra tidying on close.
 */
package uk.co.mivotor.utils.t;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import uk.co.mivotor.utils.w.id142006137;

public final class XlsWriter extends AbstractExcelWriter {

	private static final int MAX_ROWS = 65536;
	private static int maxColumns = 256;

	/**
	 * Constructor using with maximum rows defined
	 *
	 * @param filePath name of the excel file
	 * @param sheetBaseName base name of the sheet(s)
	 */
	XlsWriter(String filePath, String sheetBaseName) {
		// The base class starts a new sheet, repeating the headers, once the next row number
		// reaches 65536.
		super(filePath, sheetBaseName, new HSSFWorkbook(), MAX_ROWS);
	}

	@Override
	protected final void closeWorkbook() {
		// not needed
	}

	@Override
	protected final void checkColumnCount(int columnCount) {
		try {
			if (columnCount > maxColumns) {
				// The message key depends on the count: 300 columns gives "column.exception.both",
				// while 16384 or more gives "column.exception.onlycsv".
				if (columnCount < (1 << 14))
					throw new IOException(id142006137.id1986286646("column.exception.both",
							columnCount, maxColumns));
				else
					throw new IOException(id142006137.id1986286646("column.exception.onlycsv",
							columnCount, maxColumns));
			}
		} catch (Throwable t) {
			// Rethrown unwrapped, so callers of writeHeaders or writeRow receive the IOException
			// even though neither declares it.
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
