package uk.co.mivotor.utils.u;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface ReportWriter extends Closeable {

    /**
     * Write the header and set the columns for the report
     * @param headers column headers
     * @throws IOException if the headers can't be written
     */
    void writeHeader(List<String> headers) throws IOException;

    /**
     * Write a row for the report.
     * @param row the data to write
     * @throws IOException if the row can't be written
     */
    void writeRow(List<?> row) throws IOException;

    /**
     * Adds an empty row to the output.
     */
    void writeBlankLine() throws IOException;

    /**
     * Lets the report be built without writing the result to its destination.
     */
    void suppressOutput();

    void flush();
}
