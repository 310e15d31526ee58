/*
 * Writes grid rows as comma-separated UTF-8 text, quoted with double quotes and ended with the
 * platform line separator. Every write method first asks the inner BomWriter for the byte order
 * mark. The mark goes out once, ahead of the first line, because both writers share one underlying
 * writer. Sheet naming and buffer clearing have no effect here.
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

public class CSVFileWriter implements GridFileWriter {

    private final BomWriter bomWriter;
    private final CSVWriter csvWriter;

    public CSVFileWriter(String path) throws FileNotFoundException {
        // Both writers wrap this same UTF-8 writer, which keeps the mark ahead of the CSV text.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
        bomWriter = new BomWriter(outputStreamWriter);
        csvWriter = new CSVWriter(outputStreamWriter, ',', '"', System.lineSeparator());
    }

    @Override
    public final void writeColumnHeadings(List<String> headings) throws IOException {
        bomWriter.writeBom();
        csvWriter.writeNext(headings.toArray(new String[0]));
    }

    @Override
    public final void writeValueLine(List<?> values) throws IOException {
        bomWriter.writeBom();
        // Each value is turned into text through ObjectUtils.getString before quoting.
        csvWriter.writeNext(values.stream()
                .map(ObjectUtils::getString)
                .toArray(String[]::new));
    }

    @Override
    public final void close() throws IOException {
        csvWriter.flush();
        csvWriter.close();
    }

    @Override
    public void setSheetBaseName(String aSheetBaseName) {
        // No support for sheets in CSV - do nothing
    }

    @Override
    public void writeNewLine() throws IOException {
        bomWriter.writeBom();
        // A single empty field produces a blank line.
        csvWriter.writeNext(new String[]{""});
    }

    @Override
    public void clearBuffer() {
        // No support for clearing the buffer on CSV - do nothing
    }

    @Override
    public int getMemoryOverhead() {
        return 0;
    }

    /**
     * Always reports the file as empty.
     *
     * @return true
     */

    @Override
    public boolean isEmpty() throws IOException {
        return true;
    }

    /**
     * Writes the UTF-8 byte order mark once, before the first line.
     */
    final class BomWriter {
        /**
         * False until the mark is written, and nothing sets it back, so later calls write nothing.
         */
        private boolean bomWritten;
        private final OutputStreamWriter writer;

        public BomWriter(OutputStreamWriter out) {
            bomWritten = false;
            writer = out;
        }

        final void writeBom() throws IOException {
            if (!bomWritten) {
                writer.write("\ufeff");
                bomWritten = true;
            }
        }
    }

}
