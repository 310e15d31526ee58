package uk.co.mivotor.utils.t;

import uk.co.mivotor.utils.export.AbstractSheetWriter;
import java.io.IOException;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import uk.co.mivotor.utils.messages.UiStrings;

public final class XlsxWriter extends AbstractSheetWriter {

	/**
	 * 1048576 rows and 16384 columns, the XLSX sheet limits.
	 */
	private static final int MAX_ROWS = 1<<20;
	private static int maxColumns = 1<<14;

	/**
	 * Constructor using with maximum rows defined
	 *
	 * @param filePath name of the excel file
	 * @param sheetBaseName base name of the sheet(s)
	 */
	public XlsxWriter(String filePath, String sheetBaseName) {
		super(filePath, sheetBaseName, new SXSSFWorkbook(), MAX_ROWS);
	}

	@Override
	protected final void closeWorkbook() {
		try {
			((SXSSFWorkbook) workbook).close();
		} catch (IOException e) {
			// valid to ignore
		}
	}

	@Override
	protected final void checkColumnCount(int columnCount) {
		try {
			// Thrown unchecked through sneakyThrow, so callers see an IOException not declared in
			// the signature.
			if (columnCount > maxColumns)
				throw new IOException(UiStrings.translate("column.exception.onlycsv",
						columnCount, maxColumns));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
