/*
 * Adapts the report and sheet writer calls to an id1088717679 built from the data directory,
 * location and base name, forwarding each call to one of its methods. Headers and rows go through
 * the same list-taking method, so headers are written like any other row. setSheetBaseName only
 * logs the name; a new name reaches the sheets through startSheet.
 */
package uk.co.mivotor.utils.t;

import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id1986286646;
import uk.co.mivotor.utils.r.a.id1088717679;

public class GoogleSheetsWriter implements SheetWriter {

	private static final Logger LOG = LogManager.getLogger(GoogleSheetsWriter.class);

	private final id1088717679 sheets;

	/**
	 * Creates a new Google sheets ReportWriter
	 *
	 * @param dataDirectory
	 * @param location
	 * @param baseName Base name of the sheet(s) to create
	 */
	public GoogleSheetsWriter(Path dataDirectory, id1986286646 location, String baseName) {
		sheets = new id1088717679(dataDirectory, location, baseName);
	}

	@Override
	public void close() {
		sheets.id142006137();
	}

	@Override
	public final void writeHeaders(List<String> values) {
		LOG.debug("values: {}", values);
		sheets.id1986286646(values);
	}

	@Override
	public final void writeRow(List<? extends Object> values) {
		sheets.id1986286646(values);
	}

	@Override
	public final void writeEmptyLine() {
		sheets.id1986286646();
	}

	@Override
	public final void setSheetBaseName(String baseName) {
		LOG.debug("Setting Sheet Base Name to '{}'", baseName);
	}

	@Override
	public final void suppressOutput() {
		sheets.id406866189();
	}

	@Override
	public final boolean supportsSheets() {
		return sheets.id185793919();
	}

	@Override
	public final void startSheet(String baseName) {
		sheets.id1986286646(baseName);
	}
}
