/*
 * Writes report rows as comma-separated UTF-8 text through opencsv. A BOM helper shares the same
 * character writer, and it is called before every row so that its mark comes ahead of the first
 * row's text. Header and data rows go to the same stream, and calls that only matter for sheets do
 * nothing here.
 */
package uk.co.mivotor.utils.report;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.utils.Values;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.export.Utf8BomWriter;

public final class CsvWriter implements ReportWriter {
    private final Utf8BomWriter  bomWriter;
    private final CSVWriter csv;

    @SneakyThrows
    public CsvWriter(final String filePath) {
        final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8);
        this.bomWriter = new Utf8BomWriter(writer);
        // The settings are a comma separator, double-quote quoting and the platform line
        // separator.
        this.csv = new CSVWriter(writer, ',', '"', System.lineSeparator());
    }

    @Override
    public final void writeRow(final List<String> headerColumns) {
        bomWriter.writeBom();
        csv.writeNext(headerColumns.toArray(new String[0]));
    }

    @Override
    public final void appendRow(final List<?> values) {
        bomWriter.writeBom();
        final String[] columns = values
                .stream()
                .map(Values::toDisplayString)
                .toArray(String[]::new);

        csv.writeNext(columns);
    }

    @Override
    public final void close() throws IOException {
        // Closing the opencsv writer flushes and closes the writer under it, which ends the file.
        csv.close();
    }

    @Override
    public final void setSheetName(String baseName) {

    }

    @Override
    public final void writeBlankRow() {
        bomWriter.writeBom();
        // A blank row is written as one empty field.
        csv.writeNext(new String[]{""});
    }

    @Override
    public final void discardOutput() {
    }

    @Override
    public final boolean isAppendable() {
        return true;
    }
}
