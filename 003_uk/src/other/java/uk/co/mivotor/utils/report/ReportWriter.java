/*
 * Writes a report as a header, then data and blank rows; close ends the output.
 */
package uk.co.mivotor.utils.report;

import java.io.Closeable;
import java.util.List;

public interface ReportWriter extends Closeable {
    void writeHeader(List<String> headerColumns);

    void writeRow(List<?> values);

    void writeBlankRow();

    void setBaseName(String baseName);

    void disableOutput();

    boolean isAppendable();
}
