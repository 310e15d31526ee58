package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocationData;

public class FileWriterFactory {

	private static final Logger logger = LogManager.getLogger(FileWriterFactory.class.getName());

	private FileWriterFactory() {
		// Utility class
	}

	/**
	 * Create a GridFileWriter to write the data to file
	 *
	 * @param location The load/save location object
	 * @param sheetBaseName The base name for the worksheet (if appropriate)
	 * @return the writer
	 * @throws FileNotFoundException Exception thrown if the file cannot be found.
	 */
	public static GridFileWriter createGridFileWriter(SaveLocationData location, String sheetBaseName)
			throws FileNotFoundException {
		// The format is chosen only by the file suffix and is case-sensitive, so ".XLSX" falls
		// through to CSV.
		final String path = location.getFile().getAbsolutePath();
		logger.info("Writing report {} to {}", sheetBaseName, path);

		final GridFileWriter writer;

		if (path.endsWith(".csv")) {
			writer = new CSVFileWriter(path);
		} else if (path.endsWith(".xls")) {
			writer = new XlsFileWriter(path, sheetBaseName);
		} else if (path.endsWith(".xlsx")) {
			writer = new XlsxFileWriter(path, sheetBaseName);
		} else if (path.endsWith(".gsheet")) {
			// Nothing is sent to Google at construction; connection and spreadsheet creation
			// happen on the first flush.
			writer = new GoogleSheetsWriter(location);
		} else {
			logger.warn("Unknown file suffix, writing file as csv, file: {}", path);
			writer = new CSVFileWriter(path);
		}
		return writer;
	}
}
