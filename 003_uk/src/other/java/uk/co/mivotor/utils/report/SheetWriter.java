/*
 * A report writer that can switch to a new named sheet.
 */
package uk.co.mivotor.utils.report;

public interface SheetWriter extends ReportWriter {
    void setSheetName(String name);

    default void markFinished(boolean main) {
    }

    default void finish() {
    }
}
