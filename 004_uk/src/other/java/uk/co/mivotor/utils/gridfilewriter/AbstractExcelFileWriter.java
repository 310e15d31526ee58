package uk.co.mivotor.utils.gridfilewriter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

@SuppressWarnings("checkstyle:DesignForExtension")
public abstract class AbstractExcelFileWriter implements GridFileWriter {

	private static final Logger logger = LogManager.getLogger(AbstractExcelFileWriter.class.getName());

	private final String filePath;
	protected final Workbook mWorkbook;
	private final CellStyle percentStyle;
	private final List<Object> headings;
	private final int maxRows;

	private OutputStream output;
	private Sheet sheet;
	private String sheetBaseName;
	private int sheetIndex;
	private boolean firstRow = true;

	/**
	 * Opens the output file at once, so a bad path fails at construction, before any rows are
	 * written.
	 */
	protected AbstractExcelFileWriter(
			String filePath, String baseNameSheet, Workbook workbook, int maxRows) throws FileNotFoundException {
		this.filePath = filePath;
		this.sheetBaseName = baseNameSheet;
		this.mWorkbook = workbook;
		this.maxRows = maxRows;
		// Rows are held in the workbook and only reach this stream in close().
		output = new BufferedOutputStream(new FileOutputStream(this.filePath));
		percentStyle = mWorkbook.createCellStyle();
		percentStyle.setDataFormat(mWorkbook.createDataFormat().getFormat("0.00%"));
		headings = new LinkedList<>();
		// Starts at -1 because createSheet() increments before use, giving the first sheet index
		// 0.
		sheetIndex = -1;
		createSheet();
	}

	@Override
	public final void writeColumnHeadings(List<String> headings) throws IOException {
		maxColCheck(headings.size());
		this.headings.clear();
		this.headings.addAll(headings);
		// Write the headings to the file.
		writeRow(this.headings);
	}

	@Override
	public final void writeValueLine(List<?> lineData) throws IOException {
		maxColCheck(lineData.size());
		// Uses the zero-based last row number plus one as the count, so a sheet is split before it
		// exceeds maxRows; each new sheet repeats the headings.
		if (sheet.getLastRowNum() + 1 >= maxRows) {
			// Start a new sheet once the current one reaches the maximum allowed rows.
			createSheet();
			// Write the headings to the file.
			writeRow(headings);
		}

		// Write the data to the file.
		writeRow(lineData);
	}

	@Override
	public void writeNewLine() {
		// A blank line is an empty row; no cells are created in it.
		createRow();
	}

	@Override
	public void clearBuffer() {
		// Discard the output so nothing is written to the file on close.
		try {
			output.close();
		} catch (IOException e) {
			logger.warn("Failed to close output stream for " + filePath, e);
		}
		output = new NullOutputStream();
	}

	@Override
	public final void close() throws IOException {
		// The order matters: the workbook must be serialised before the stream is closed and
		// before doClose() releases resources.
		mWorkbook.write(output);
		output.close();
		doClose();
	}

	@Override
	public void setSheetBaseName(String sheetBaseName) {
		this.sheetBaseName = sheetBaseName;
		updateSheetName();
	}

	@Override
	public int getMemoryOverhead() {
		// A relative weight only; .xls workbooks are held wholly in memory, while .xlsx uses a
		// streaming workbook.
		return filePath.endsWith(".xls") ? 35 : 15;
	}

	protected abstract void doClose();

	protected abstract void maxColCheck(int colSize) throws IOException;

	private Row createRow() {
		int rowNum = sheet.getLastRowNum();
		// getLastRowNum() gives the same value for an empty sheet and a sheet with only row 0, so
		// the first row is tracked with a flag. The flag is never reset, so every later sheet
		// starts at row 1.
		if (firstRow) {
			firstRow = false;
		} else {
			rowNum++;
		}
		return sheet.createRow(rowNum);
	}

	private boolean trySetPercentage(Cell cell, String value) {
		boolean isPercentage = false;

		// "12.5%" becomes 0.125 with a percent format; text such as "abc%" stays as text.
		if (value.endsWith("%")) {
			// strip % and see what's left.
			String minusPercentage = value.substring(0, value.length() - 1);
			logger.debug(() -> "minus percentage is: " + minusPercentage);
			try {
				double val = Double.parseDouble(minusPercentage);
				double cellValue = val / 100.0;
				logger.debug(() -> "val is: " + val + ", cellValue: " + cellValue);

				// Put the raw number in the cell
				cell.setCellValue(cellValue);

				// Apply the style.
				cell.setCellStyle(percentStyle);

				isPercentage = true;
			} catch (NumberFormatException ignored) {
				logger.debug(() -> "val: " + value + " is not an percentage");
			}
		}

		return isPercentage;
	}

	private void setCellText(Cell cell, String value) {
		// Only deal with it as text if it isn't a percentage as otherwise
		// setting it as text overwrites its contents.
		if (!trySetPercentage(cell, value)) {
			try {
				cell.setCellValue(value);
			} catch (IllegalArgumentException ignored) {
				// Cell contents too long.
				cell.setCellValue("Data too large for file format");
			}
		}
	}

	private void writeRow(List<?> lineData) {
		logger.debug(() -> "Writing row data to row: " + sheet.getLastRowNum() +
				", values: " + lineData);

		// Create the next row in the sheet.
		Row row = createRow();

		// Write each value into the next cell of this row.
		for (Object value : lineData) {
			final int columnNum = nextCellIndex(row);
			logger.debug(() -> "Putting " + value + " in cell" + columnNum);

			// Create a cell
			final Cell cell = row.createCell(columnNum);

			// put value in the cell.
			setCellValue(cell, value);
		}
	}

	private void setCellValue(Cell cell, Object value) {
		if (value instanceof String) {
			setCellText(cell, (String) value);
		} else if (value instanceof Integer) {
			cell.setCellValue((Integer) value);
		} else if (value instanceof Double) {
			cell.setCellValue((Double) value);
		} else if (value instanceof Float) {
			cell.setCellValue((Float) value);
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else {
			setCellText(cell, value.toString());
		}
	}

	/**
	 * Return the index for the next Cell.
	 *
	 * @return Index for the next Cell
	 */
	private static int nextCellIndex(Row row) {
		// getLastCellNum() is -1 on a row with no cells, so it is clamped to 0.
		return Math.max(row.getLastCellNum(), 0);
	}


	/**
	 * Create a new sheet.
	 *
	 */
	private void createSheet() {
		sheetIndex++;
		sheet = mWorkbook.createSheet();
		updateSheetName();
	}

	private void updateSheetName() {
		// Sheets are numbered from 1, e.g. "1 - Report"; the name is made valid for Excel, which
		// can shorten or alter it.
		String newSheetName = WorkbookUtil.createSafeSheetName((sheetIndex + 1) + " - " + sheetBaseName);
		mWorkbook.setSheetName(sheetIndex, newSheetName);
	}
}
