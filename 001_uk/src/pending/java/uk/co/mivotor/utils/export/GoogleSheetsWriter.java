package uk.co.mivotor.utils.export;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.google.sheets.GoogleSheetsClient;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * A {@code ReportWriter} that creates and writes rows to a Google Sheet
 */
public class GoogleSheetsWriter implements SheetWriter {

    private static final Logger log = LogManager.getLogger(GoogleSheetsWriter.class);
    private final GoogleSheetsClient client;

    public GoogleSheetsWriter(final SaveLocation saveLocation,
                              final String sheetBaseName,
                              final boolean removeEmpty) {
        client = new GoogleSheetsClient(saveLocation, sheetBaseName, removeEmpty);
    }

    @Override
    public void close(){
        client.close();
    }

    @Override
    public final void writeRow(List<String> rowData) {
        log.debug("values: {}", rowData);
        client.writeRow(rowData);
    }

    @Override
    public final void markConsolidated(final boolean t) {
        // The flag argument is ignored and consolidation is always switched on.
        client.markConsolidated(true);
    }

    @Override
    public final void appendRow(List<? extends Object> rowData) {
        client.appendRow(rowData);
    }

    @Override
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
        // Here discardOutput flushes the client rather than dropping rows.
        client.flush();
    }

    @Override
    public final void restart(final String sheetName) {
        client.restart(sheetName);
    }
}
