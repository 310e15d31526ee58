package uk.co.mivotor.utils.export;

import java.io.Closeable;
import java.util.List;

/**
 * Interface for writing out report data.
 * When used the code goes like this:
 * Obtain instance via ReportWriterFactory#createReportWriter
 * For each section
 * Then for each row
 * writeRow(...)
 * appendRow(...)
 * Then repeat for any additional sections
 * writeRow(...)
 * appendRow(...)
 * Finally, close
 * Once you close, the writers can no longer be used.
 */
public interface ReportWriter extends Closeable {

    /**
     * Write a row of Strings
     */
    void writeRow(List<String> rowData);

    /**
     * Write a list of values
     */
    void appendRow(List<?> rowData);

    /**
     * Write a blank row
     */
    void writeBlankRow();

    /**
     * Sets the output sheet name
     */
    void setSheetName(final String sheetName);

    /**
     * Discard output causes any written rows to be discarded.
     */
    void discardOutput();
}
