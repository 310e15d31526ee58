/*
 * Adapts the SheetWriter calls to a SheetsReportWriter client. Rows, blank rows and discard are
 * forwarded unchanged, close maps to finish, and restart maps to prepareNextReport. @SneakyThrows
 * lets the client's checked exceptions pass through methods that declare none. Sheet renaming is
 * only logged, and flush keeps the SheetWriter default that does nothing.
 */
package uk.co.mivotor.utils.export;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.s.a.SheetsReportWriter;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * A {@code ReportWriter} that creates and writes rows to a Google Sheet
 */
public class GoogleSheetsWriter implements SheetWriter {

    private static final Logger log = LogManager.getLogger(GoogleSheetsWriter.class);
    private final SheetsReportWriter client;

    public GoogleSheetsWriter(final SaveLocation saveLocation,
                              final String sheetBaseName,
                              final boolean removeEmpty) {
        // The client is built once here, and restart reuses it for each following report.
        client = new SheetsReportWriter(saveLocation, sheetBaseName, removeEmpty);
    }

    @Override
    @SneakyThrows
    public void close(){
        client.finish();
    }

    @Override
    @SneakyThrows
    public final void writeRow(List<String> rowData) {
        log.debug("values: {}", rowData);
        client.writeRow(rowData);
    }

    /**
     * The consolidation flag only sets the client's remove-extra-sheets option; nothing else in
     * this class changes with it.
     */
    @Override
    public final void markConsolidated(final boolean t) {
        // The flag sets whether the writer is being used for a consolidation.
        client.setRemoveExtraSheets(t);
    }

    @Override
    @SneakyThrows
    public final void appendRow(List<? extends Object> rowData) {
        client.appendRow(rowData);
    }

    @Override
    @SneakyThrows
    public final void writeBlankRow() {
        client.writeBlankRow();
    }

    @Override
    public final void setSheetName(String sheetBaseName) {
        //
        // Only logged here, the sheet name is not changed
        //
        log.debug("Setting Sheet Base Name to '{}'", sheetBaseName);
    }

    @Override
    public final void discardOutput() {
        client.discard();
    }

    @Override
    @SneakyThrows
    public final void restart(final String sheetName) {
        client.prepareNextReport(sheetName);
    }
}
