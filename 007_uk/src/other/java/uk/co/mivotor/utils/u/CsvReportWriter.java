/*
 * Writes report rows as comma-separated UTF-8 text through OpenCSV. Whichever write method runs
 * first emits the byte order mark before any line. Row values are turned into text by
 * Values.toDisplayString, and close can delete the file when no data row was written.
 */
package uk.co.mivotor.utils.u;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import uk.co.mivotor.utils.utils.Values;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Simple wrapper for writing a report to CSV.
 */
public final class CsvReportWriter implements ReportWriter {

    private final String path;
    private final Utf8BomWriter bomWriter;
    private final CSVWriter csv;
    private final boolean deleteIfEmpty;
    /**
     * Set only by writeRow, so headers and blank lines alone still count as an empty report for
     * deletion.
     */
    private boolean written = false;

    public CsvReportWriter(String path, boolean deleteIfEmpty) throws IOException {
        this.path = path;
        var outputStream = new FileOutputStream(path);
        var streamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        this.bomWriter = new Utf8BomWriter(streamWriter);
        // The CSV writer and the BOM helper share one stream writer, so the mark lands ahead of
        // the first CSV line.
        this.csv = new CSVWriter(streamWriter, ',', '"', System.lineSeparator());
        this.deleteIfEmpty = deleteIfEmpty;
    }

    @Override
    public final void writeHeader(List<String> headers) throws IOException {
        bomWriter.writeBom();
        csv.writeNext(headers.toArray(new String[0]));
    }

    @Override
    public final void writeRow(List<?> row) throws IOException {
        bomWriter.writeBom();
        String[] values = row.stream()
                .map(Values::toDisplayString)
                .toArray(String[]::new);
        csv.writeNext(values);
        written = true;
    }

    @Override
    public final void close() throws IOException {
        csv.close();
        if (deleteIfEmpty && !written) {
            FileHelper.forceDelete(path);
        }
    }

    @Override
    public final void writeBlankLine() throws IOException {
        bomWriter.writeBom();
        csv.writeNext(new String[]{""});
    }

    @Override
    public final void suppressOutput() {
        // no-op
    }

    @Override
    public final void flush() {
        // no-op
    }
}
