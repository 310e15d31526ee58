package uk.co.mivotor.utils.gridfilewriter;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Any writer must be closed to finish output; close() flushes or serialises buffered data.
 */
public interface GridFileWriter extends Closeable {

	/**
	 * Write the column headings to the spread sheet
	 *
	 * @param headings the list of headings
	 * @throws IOException if an error occurs while writing
	 */
	void writeColumnHeadings(List<String> headings) throws IOException;

	/**
	 * Write the row values to the spread sheet
	 *
	 * @param rowValues the raw values of the row
	 * @throws IOException if an error occurs while writing
	 */
	void writeValueLine(List<?> rowValues) throws IOException;

	/**
	 * Write a blank line after rows
	 *
	 * @throws IOException if an error occurs while writing
	 */
	void writeNewLine() throws IOException;

	/**
	 * Only writers that produce several sheets use this; the others ignore it.
	 */
	void setSheetBaseName(String sheetBaseName);

	/**
	 * Discards output that has not been written yet; what already reached the destination depends
	 * on the writer.
	 */
	void clearBuffer();

	int getMemoryOverhead();
}
