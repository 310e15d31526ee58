package uk.co.mivotor.utils.export;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Values;

/**
 * A ReportWriter that writes rows of data to a CSV file. This uses OpenCSV to write the
 * data.
 */
public final class CsvWriter implements ReportWriter {

    private final String path;
    private final Utf8BomWriter bomWriter;
    private final CSVWriter csvWriter;
    private final boolean deleteIfEmpty;
    private boolean written = false;

    /**
     * Creates a new CSV writer that will write to the specified file.
     *
     * @param path the path of the file to write to.
     * @param deleteIfEmpty when {@code true} this indicates if the file is empty it should
     *                      be deleted when closed. If appends haven't occurred then
     *                      this is treated as an empty file.
     */
    @SneakyThrows
    public CsvWriter(String path, boolean deleteIfEmpty) {
        this.path = path;
        // The BOM writer and the CSV writer share this stream, so a BOM written first comes before
        // the first row.
        final OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
        this.bomWriter = new Utf8BomWriter(out);
        this.csvWriter = new CSVWriter(out, CSVWriter.DEFAULT_SEPARATOR, CSVWriter.DEFAULT_QUOTE_CHARACTER, System.lineSeparator());
        this.deleteIfEmpty = deleteIfEmpty;
    }

    @Override
    public void writeRow(List<String> rowData) {
        //
        // We only bother writing the BOM out when we write out data
        //
        bomWriter.writeBom();
        csvWriter.writeNext(rowData.toArray(new String[]{}));
    }

    @Override
    public void appendRow(List<?> rowData) {
        //
        // We only bother writing the BOM out when we write out data
        //
        bomWriter.writeBom();
        // Non-string values are converted with Values.toDisplayString.
        csvWriter.writeNext(rowData.stream().map(Values::toDisplayString).toArray(String[]::new));
        // Only data rows count; a file holding only a header or blank rows is deleted on close
        // when deleteIfEmpty is set.
        written = true;
    }

    @Override
    public void close() throws IOException {
        csvWriter.close();
        if (deleteIfEmpty && !written) {
            FileUtils2.forceDelete(this.path);
        }
    }

    @Override
    public void setSheetName(String sheetName) {
    }

    @Override
    public void writeBlankRow() {
        // Ensure the BOM is written before the blank row
        bomWriter.writeBom();
        // A blank row is written as a single empty field.
        csvWriter.writeNext(new String[]{""});
    }

    @Override
    public void discardOutput() {
    }
}
