package uk.co.mivotor.utils.t;

import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id1986286646;

/**
 * Factory to create the appropriate ReportWriter
 */
public final class ReportWriterFactory {

	private static final Logger LOG = LogManager.getLogger(ReportWriterFactory.class);

	private ReportWriterFactory() {}

	/**
	 * Factory method that Creates a suitable ReportWriter based on File or Google Drive<br>
	 * File CSV: X{.csv}<br>
	 * File XLS: X{.xls}<br>
	 * File XLSX: X{.xlsx}<br>
	 * Google Sheets: X{.gsheet}<br>
	 * If file suffix is not recognized, a CSV report writer is created.
	 *
	 * @param dataDirectory
	 * @param location
	 * @param baseName
	 * @return The new Report writer
	 */
	public static ReportWriter create(Path dataDirectory, id1986286646 location, String baseName) {
		// The suffix is read from this path even when the destination is Google Drive, so a Drive
		// location still needs a path ending in ".gsheet" to get a Sheets writer.
		final String filePath = location.id1986286646().getAbsolutePath();
		var targetDestination = location.id() ? filePath : "GoogleDrive Account: " + location.id185793919();
		LOG.info("Writing report {} to {} using dataDirectory: {}", baseName, targetDestination, dataDirectory);
		final ReportWriter writer;
		// Suffix checks are case sensitive: "REPORT.CSV" falls through to the unknown branch and
		// is still written as CSV.
		if (filePath.endsWith(".csv")) {
			writer = new CsvReportWriter(filePath);

		} else if (filePath.endsWith(".xls")) {
			writer = createSpreadsheet(filePath, baseName, location, FileFormat.XLS);

		} else if (filePath.endsWith(".xlsx")) {
			writer = createSpreadsheet(filePath, baseName, location, FileFormat.XLSX);

		} else if (filePath.endsWith(".gsheet")) {
			final Optional<ConsolidationState> o;
			// A present consolidation state hands back one shared writer, so several snapshots
			// land in a single Sheets document.
			if ((o = location.id247932021()).isPresent()) {
				writer = o.get().getGoogleSheetsWriter(dataDirectory, baseName, location);
			} else
				writer = new GoogleSheetsWriter(dataDirectory, location, baseName);

		} else {
			// Unrecognised suffixes keep the original path, so the file is written as CSV under
			// its given name.
			LOG.warn("Unknown file suffix, writing file as csv, file: {}", filePath);
			writer = new CsvReportWriter(filePath);
		}
		return writer;
	}

	private static SheetWriter createSpreadsheet(String filePath, String baseName, id1986286646 location,
			FileFormat fileFormat) {
		SheetWriter writer;
		Optional<ConsolidationState> o;
		// Consolidated Excel output reuses one workbook across snapshots, each getting its own
		// sheet.
		if ((o = location.id247932021()).isPresent())
			writer = o.get().getExcelWriter(filePath, fileFormat, baseName);
		else
			writer = createWorkbook(fileFormat, filePath, baseName);
		return writer;
	}

	private static AbstractExcelWriter createWorkbook(FileFormat fileFormat, String filePath, String startSheet) {
		return switch (fileFormat) {
			case XLS -> new XlsWriter(filePath, startSheet);
			case XLSX -> new XlsxWriter(filePath, startSheet);
			// Only reachable if a caller passes GSHEET; the factory routes ".gsheet" paths
			// elsewhere.
			case GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
		};
	}
}
