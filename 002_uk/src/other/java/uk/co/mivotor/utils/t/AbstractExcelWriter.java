package uk.co.mivotor.utils.t;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

import uk.co.mivotor.utils.w.id142006137;

/**
 * Shared POI writer: splits rows across sheets at maxRows, repeats headers on each new sheet and
 * writes the whole workbook on close.
 */
public abstract class AbstractExcelWriter implements SheetWriter {

	private static final Logger LOG = LogManager.getLogger(AbstractExcelWriter.class);

	private final String filePath;
	protected final Workbook workbook;
	private final CellStyle percentStyle;
	/**
	 * Last headers written; replayed at the top of every overflow sheet.
	 */
	private final List<Object> headers;
	private final int maxRows;
	private OutputStream out;
	private String sheetBaseName;
	private int sheetIndex;
	// current sheet
	private Sheet sheet;
	private boolean consolidated;

	/**
	 * Constructor of the ExcelWriter
	 * @param filePath name of the excel file
	 * @param sheetBaseName base name of the sheet(s)
	 * @param workbook implementation to use
	 * @param maxRows maximum number of rows allowed on a sheet
	 */
	protected AbstractExcelWriter(String filePath, String sheetBaseName, Workbook workbook, int maxRows) {
		try {
			this.filePath = filePath;
			this.sheetBaseName = sheetBaseName;
			this.workbook = workbook;
			this.maxRows = maxRows;
			out = new BufferedOutputStream(new FileOutputStream(this.filePath));

			percentStyle = workbook.createCellStyle();
			percentStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));
			headers = new LinkedList<Object>();
			// Starts at -1 so the first newSheet call makes it 0, matching POI's zero-based sheet
			// index.
			sheetIndex = -1;
			// start the first sheet
			newSheet();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void writeHeaders(List<String> values) {
		// Column limits are checked before anything is stored, so an oversized header leaves
		// previous headers intact.
		checkColumnCount(values.size());
		headers.clear();
		headers.addAll(values);
		writeValues(headers);
	}

	@Override
	public final void writeRow(List<?> values) {
		checkColumnCount(values.size());
		// check if maximum number of rows is reached by current sheet
		int rowNo = sheet.getLastRowNum() + 1;
		// Row numbers are zero-based, so with maxRows 65536 the last row written is 65535; the
		// next write opens a fresh sheet.
		if (rowNo >= maxRows) {
			newSheet();
			// need to add header again
			writeValues(headers);
		}
		writeValues(values);
	}

	@Override
	public final void writeEmptyLine() {
		createRow();
	}

	@Override
	public final void suppressOutput() {
		// Later close still serialises the workbook but the bytes are discarded.
		out = NullOutputStream.INSTANCE;
	}

	@Override
	public final void close() {
		try {
			// Writes the full workbook; in consolidation this happens again after each snapshot,
			// rewriting the file with all sheets so far.
			workbook.write(out);
			out.close();
			// a consolidated workbook is closed later via finish()
			if (!consolidated)
				closeWorkbook();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * If not consolidated - changes the name of the current sheet
	 *
	 * @param baseName new sheet name
	 */
	@Override
	public final void setSheetBaseName(String baseName) {
		if (!consolidated) {
			this.sheetBaseName = baseName;
			updateSheetName();
		}
	}

	@Override
	public final boolean supportsSheets() {
		return true;
	}

	@Override
	public final void startSheet(String baseName) {
		try {
			// resetting out to make sure that the file always appears in local file system
			out = new BufferedOutputStream(new FileOutputStream(this.filePath));
			this.sheetBaseName = baseName;
			newSheet();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void setConsolidated(boolean consolidated) {
		// Always stores true regardless of the argument.
		this.consolidated = true;
	}

	@Override
	public final void finish() {
		closeWorkbook();
	}

	/**
	 * Depending on excel implementation we need to tidy up
	 */
	protected abstract void closeWorkbook();

	/**
	 * Checks if implementation allows the number of columns provided
	 *
	 * @param columnCount number of columns to write
	 * @throws IOException otherwise
	 */
	protected abstract void checkColumnCount(int columnCount);

	/*
	##########################################################################
	 * Private stuff
	 #########################################################################
	 */

	/**
	 * Creates a new row for the current sheet
	 *
	 * @return the new (blank) row
	 */
	private Row createRow() {
		// On an empty sheet getLastRowNum gives -1, so the first row is row 0.
		int rowNo = sheet.getLastRowNum() + 1;
		Row row = sheet.createRow(rowNo);
		return row;
	}

	/**
	 * Tries to set cell value as percentage (divided by 100), if string value is
	 * numeric and ends with % sign
	 *
	 * @param cell
	 * @param val
	 * @return true, if percentage has been set successfully, false otherwise
	 */
	private boolean trySetPercentage(Cell cell, String val) {
		boolean isPercentage = false;
		if (val.endsWith("%")) {
			// remove percentage symbol
			String v = val.substring(0, val.length() - 1);
			LOG.debug(() -> "minus percentage is: " + v);
			try {
				double d = Double.parseDouble(v);
				double cellVal = d / 100;
				LOG.debug(() -> "val is: " + d + ", cellValue: " + cellVal);
				cell.setCellValue(cellVal);
				cell.setCellStyle(percentStyle);
				isPercentage = true;

			} catch (NumberFormatException e) {
				LOG.debug(() -> "val: " + val + " is not an percentage");
			}
		}
		return isPercentage;
	}

	/**
	 * Sets cell value as string to string cell type and as blank cell type, if cell value string is blank
	 *
	 * @param cell
	 * @param val
	 */
	private void setStringValue(Cell cell, String val) {
		if (!trySetPercentage(cell, val)) {
			try {
				// Blank strings become blank cells rather than empty text.
				if (val.isBlank())
					cell.setBlank();
				else
					cell.setCellValue(val);

			} catch (IllegalArgumentException e) {
				// text is too large for a cell, write a note instead
				cell.setCellValue(id142006137.id1986286646("export.cell_too_large"));
			}
		}
	}

	/**
	 * Writes given values as row in the current sheet
	 *
	 * @param values
	 */
	private void writeValues(List<?> values) {
		LOG.debug(() -> "Writing row data to row: " + sheet.getLastRowNum() +
				", values: " + values);
		var row = createRow();
		for (var value : values) {
			int cellNo = nextCellIndex(row);
			LOG.debug(() -> "Putting " + value + " in cell" + cellNo);
			var cell = row.createCell(cellNo);
			setValue(cell, value);
		}
	}

	/**
	 * Sets given value to cell
	 *
	 * @param cell
	 * @param value
	 */
	private void setValue(Cell cell, Object value) {
		// Boxed numbers and booleans keep their native cell type; nulls become blank cells and
		// anything else goes through toString and the string rules.
		if (value instanceof String val)
			setStringValue(cell, val);
		else if (value instanceof Integer val)
			cell.setCellValue(val);
		else if (value instanceof Long val)
			cell.setCellValue(val);
		else if (value instanceof Double val)
			cell.setCellValue(val);
		else if (value instanceof Float val)
			cell.setCellValue(val);
		else if (value instanceof Boolean val)
			cell.setCellValue(val);
		else
			setStringValue(cell, value == null ? "" : value.toString());
	}

	/**
	 * @param row
	 * @return the next cell index of given row
	 */
	private static int nextCellIndex(Row row) {
		// getLastCellNum is -1 on a row with no cells, so the first cell is clamped to index 0.
		return Math.max(row.getLastCellNum(), 0);
	}

	/**
	 * Creates a new sheet and points 'sheet' to it
	 */
	private void newSheet() {
		sheetIndex++;
		sheet = workbook.createSheet();
		updateSheetName();
	}

	private void updateSheetName() {
		// Sheet names are numbered from 1, e.g. index 0 with base "Crawl" gives "1 - Crawl";
		// createSafeSheetName trims to Excel's 31 characters and replaces illegal characters.
		String name = WorkbookUtil.createSafeSheetName((sheetIndex + 1) + " - " + sheetBaseName);
		workbook.setSheetName(sheetIndex, name);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
