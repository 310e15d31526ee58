package uk.co.mivotor.utils.t;

import java.io.Closeable;
import java.util.List;

/**
 * Interface defining functionality required to write reports
 */
public interface ReportWriter extends Closeable {

	/**
	 * Writes given column headers
	 * @param values
	 */
	void writeHeaders(List<String> values);

	/**
	 * Writes given row values
	 * @param values
	 */
	void writeRow(List<?> values);

	/**
	 * Writes empty line
	 */
	void writeEmptyLine();

	/**
	 * Name of the sheet(s) may get changed
	 *
	 * @param baseName new name of the sheet(s)
	 */
	void setSheetBaseName(String baseName);

	/**
	 * Allows to suppress any output
	 */
	void suppressOutput();

	/**
	 * @return true, if the implementation supports multiple sheets
	 */
	boolean supportsSheets();
}
