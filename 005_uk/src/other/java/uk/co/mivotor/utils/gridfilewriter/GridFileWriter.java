package uk.co.mivotor.utils.gridfilewriter;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Common output for tabular reports across CSV, Excel and Google Sheets; close must be called to
 * finish the output.
 */
public interface GridFileWriter extends Closeable {

    void writeColumnHeadings(List<String> headings) throws IOException;

    void writeValueLine(List<?> values) throws IOException;

    /**
     * Writes an empty line.
     */
    void writeNewLine() throws IOException;

    /**
     * Sets the base name for the output sheets, where appropriate
     * <p>
     * new sheet names will be of the format "<number> - <sheetBaseName>" if required to split at the max rows.
     *
     * @param sheetBaseName - The base name to provide to sheet names
     */
    void setSheetBaseName(String sheetBaseName);

    /**
     * Drops pending output; what this means varies by format, and for CSV it does nothing.
     */
    void clearBuffer();

    /**
     * A relative memory cost of the format, 0 where rows are not held in memory.
     */
    int getMemoryOverhead();

    boolean isEmpty() throws IOException;
}
