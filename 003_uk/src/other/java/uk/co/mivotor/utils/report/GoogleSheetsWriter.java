/*
 * Sends report rows to a Google Sheets client created from a save location and base name. Header
 * and data rows both go through the client's writeRow, so they differ only in the logging. The
 * client also handles blank rows, sheet switching and closing, while disabling output asks the
 * client to finish and a new base name is only logged.
 */
package uk.co.mivotor.utils.report;

import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.googledrive.GoogleSheetsClient;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public class GoogleSheetsWriter implements SheetWriter {
    private static final Logger log = LogManager.getLogger(GoogleSheetsWriter.class);
    private final GoogleSheetsClient sheetsClient;

    public GoogleSheetsWriter(final Path dataDirectory, final SaveLocationData saveLocation,
                              final String baseName) {
        this.sheetsClient = new GoogleSheetsClient(dataDirectory, saveLocation, baseName);
    }

    @Override
    public void close() {
        this.sheetsClient.close();
    }

    @Override
    public final void writeHeader(final List<String> values) {
        // Headers go through the same client call as data rows; only the debug log sets them
        // apart.
        log.debug("values: {}", values);
        this.sheetsClient.writeRow(values);
    }

    @Override
    public final void writeRow(final List<? extends Object> values) {
        this.sheetsClient.writeRow(values);
    }

    @Override
    public final void writeBlankRow() {
        this.sheetsClient.writeBlankRow();
    }


    @Override
    public final void setBaseName(String baseName) {
        // The name is only logged; the client keeps the name it was given at construction.
        log.debug("Setting Sheet Base Name to '{}'", baseName);
    }

    @Override
    public final void disableOutput() {
        // This calls the client's finish instead of discarding output.
        this.sheetsClient.finish();
    }

    @Override
    public final boolean isAppendable() {
        return this.sheetsClient.isAppendable();
    }

    @Override
    public final void setSheetName(String sheetName) {
        this.sheetsClient.setSheetName(sheetName);
    }
}
