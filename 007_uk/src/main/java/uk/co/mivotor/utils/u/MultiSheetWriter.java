package uk.co.mivotor.utils.u;

import java.io.IOException;

public interface MultiSheetWriter extends ReportWriter {

    /**
     * Add a new sheet to the end of the workbook.
     *
     * @param title the sheet title
     * @throws IOException if any sheet operation fails
     */
    void startSheet(String title) throws IOException;

    /**
     * The file is now complete and will not be re-opened.
     * If the file was a workbook then the last sheet maybe deleted if it's empty.
     */
    default void setFinal(boolean isFinal) {
        // default no-op
    }
}
