/*
 * Writes grid rows to a UTF-8 CSV file through opencsv, using the system line separator. A byte
 * order mark goes out once, before the first line of any kind. After that, headings, value lines
 * and blank lines each pass straight to the CSV writer. The BOM and CSV writers share one
 * OutputStreamWriter, so the BOM must be written before the CSV writer's first row.
 */
package uk.co.mivotor.utils.gridfilewriter;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import uk.co.mivotor.utils.utils.ObjectUtils;

/**
 * Write CSV files
 */
public class CSVFileWriter implements GridFileWriter {

	private final BomWriter bomWriter;
	private final CSVWriter csvWriter;

	public CSVFileWriter(String filePath) throws FileNotFoundException {
		final OutputStreamWriter out =
				new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8);
		bomWriter = new BomWriter(out);
		csvWriter = new CSVWriter(out,
				CSVWriter.DEFAULT_SEPARATOR,
				CSVWriter.DEFAULT_QUOTE_CHARACTER,
				System.lineSeparator());
	}

	@Override
	final public void writeColumnHeadings(List<String> headings) throws IOException {
		// Every write method calls this first, so the BOM becomes the first character of the file
		// whichever method runs first.
		bomWriter.writeBomOnce();
		final String[] val = headings.toArray(new String[]{});
		csvWriter.writeNext(val);
	}

	@Override
	final public void writeValueLine(List<?> rowValues) throws IOException {
		bomWriter.writeBomOnce();
		// Each value becomes a String through ObjectUtils.getString before it is quoted and
		// written.
		final String[] val = rowValues.stream()
				.map(ObjectUtils::getString).toArray(String[]::new);
		csvWriter.writeNext(val);
	}

	@Override
	final public void close() throws IOException {
		csvWriter.flush();
		csvWriter.close();
	}

	@Override
	public void setSheetBaseName(String sheetBaseName) {
	}

	@Override
	public void writeNewLine() throws IOException {
		bomWriter.writeBomOnce();
		// A blank line is written as a row with one empty field.
		csvWriter.writeNext(new String[]{""});
	}

	@Override
	public void clearBuffer() {
		// Nothing CSVs get written to disk immediately
	}

	@Override
	public int getMemoryOverhead() {
		return 0;
	}

	final class BomWriter {

		/**
		 * This is the same writer the CSVWriter wraps, so the BOM lands ahead of any CSV text.
		 */
		private final OutputStreamWriter writer;
		private boolean bomWritten = false;

		public BomWriter(OutputStreamWriter writer) {
			this.writer = writer;
		}

		final void writeBomOnce() throws IOException {
			if (!bomWritten) {
				// U+FEFF encoded as UTF-8 is the three-byte BOM EF BB BF.
				writer.write("\ufeff");
				bomWritten = true;
			}
		}
	}
}
