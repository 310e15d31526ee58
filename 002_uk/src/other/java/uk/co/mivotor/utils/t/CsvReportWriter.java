/*
 * Writes report rows as comma-separated, double-quote-quoted lines to a UTF-8 file, ending each
 * line with the platform line separator. Each write method first asks the BomWriter, which shares
 * the stream writer, to emit the byte order mark, so it comes before the first line and appears
 * only once. Sheet naming and output suppression do nothing here.
 */
package uk.co.mivotor.utils.t;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import uk.co.mivotor.utils.utils.id1494061527;

public final class CsvReportWriter implements ReportWriter {
	private final BomWriter bom;
	private final CSVWriter csv;

	/**
	 * Constructor, writes BOM on column write
	 *
	 * @param fileName name of file to write report
	 */
	public CsvReportWriter(String fileName) {
		try {
			// One writer feeds both the BomWriter and the CSVWriter, so the mark and the CSV text
			// land in one stream in call order.
			var writer = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8);
			bom = new BomWriter(writer);
			csv = new CSVWriter(writer, ',', '"', System.lineSeparator());

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void writeHeaders(List<String> values) {
		// write BOM
		bom.writeBom();
		csv.writeNext(values.toArray(new String[0]));
	}

	@Override
	public final void writeRow(List<?> values) {
		// write BOM
		bom.writeBom();
		// Each value is converted to a String, one entry per value.
		var v = values.stream().map(id1494061527::id1986286646).toArray(String[]::new);
		csv.writeNext(v);
	}

	@Override
	public final void close() {
		try {
			csv.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void setSheetBaseName(String baseName) {}

	@Override
	public final void writeEmptyLine() {
		bom.writeBom();
		// A row with one empty field stands in for the blank line.
		csv.writeNext(new String[] { "" });
	}

	@Override
	public final void suppressOutput() {}

	@Override
	public final boolean supportsSheets() {
		return true;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
