/*
 * Sends grid lines to a Google Sheets queue instead of a local file. Headings, values and blank
 * lines are all queued as lines, and close flushes the queue. Clearing drops queued lines, and
 * emptiness is taken from the queue.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.google.service.GoogleSheetsQueue;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public class GoogleSheetsWriter implements GridFileWriter {

    private static final Logger LOGGER = LogManager.getLogger(GoogleSheetsWriter.class.getName());

    private final GoogleSheetsQueue queue;

    public GoogleSheetsWriter(Path aDataDirectory, SaveLocationData aData) {
        queue = new GoogleSheetsQueue(aDataDirectory, aData);
    }

    @Override
    public void close() throws IOException {
        queue.flush();
    }

    @Override
    public void writeColumnHeadings(List<String> headings) throws IOException {
        LOGGER.debug("values: {}", headings);
        // Headings are queued exactly like any value line.
        queue.addLine(headings);
    }

    @Override
    public void writeValueLine(List<?> values) throws IOException {
        queue.addLine(values);
    }

    @Override
    public void writeNewLine() throws IOException {
        queue.addBlankLine();
    }

    @Override
    public void setSheetBaseName(String aSheetBaseName) {
        // The name is only logged and never passed to the queue.
        LOGGER.debug("Setting Sheet Base Name to '{}'", aSheetBaseName);
    }

    @Override
    public void clearBuffer() {
        queue.clear();
    }

    @Override
    public int getMemoryOverhead() {
        return 0;
    }

    @Override
    public boolean isEmpty() throws IOException {
        return queue.isEmpty();
    }

}
