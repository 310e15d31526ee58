/*
 * Streams the first worksheet of an xlsx package with a StAX event reader and turns each row
 * element into a MapDataRow. Each row is keyed by its zero-based position in the stream. getRow
 * reads forward through readUntil, readNextRow and readEvents until the wanted index is cached or
 * the XML runs out. handleEvent passes events to the character, start and end handlers, which
 * share the text buffer, the shared-string flag, the current row and the last column number. A
 * request for an index behind the read position that is no longer cached reopens the sheet through
 * initParser and reads again from row 0.
 */
package uk.co.mivotor.utils.t;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

import uk.co.mivotor.utils.z.ProgressInputStream;

/**
 * Stream rows from a xlsx file. Results are cached in case they are revisited but the amount of
 * cached rows is limited to prevent out-of-memory issues.
 */
public class StreamingSheetReader implements RowSource {
    private static final Logger LOG = LogManager.getLogger(StreamingSheetReader.class);
    /**
     * Unqualified "t" attribute of a cell element; a value of "s" marks a cell whose text is an
     * index into the shared strings table.
     */
    private static final QName TYPE_ATTR = new QName("t");

    /**
     * Completed rows keyed by sequential row index; readNextRow evicts the row twenty behind the
     * newest whenever the map grows past twenty entries.
     */
    private final Map<Integer, DataRow> rows = new HashMap<>();
    private final OPCPackage pkg;

    private SharedStrings sharedStrings;
    private XMLEventReader eventReader;
    private ProgressInputStream progressStream;
    private InputStream input;
    /**
     * 1-based column number of the last cell seen in the current row, reset to 0 when a row
     * starts, so padToColumn can count skipped columns.
     */
    private int lastColumn;
    /**
     * Index of the most recently completed row, -1 before any row; handleEndElement pre-increments
     * it to key each new row.
     */
    private int lastRowIndex;
    private MapDataRow currentRow;
    private boolean endOfStream;
    /**
     * Set only by a cell's t attribute and cleared once a shared string has been resolved at the
     * cell's end.
     */
    private boolean sharedString = false;
    /**
     * Character data gathered since the last start element; StAX may deliver one text node as
     * several events, so pieces are appended.
     */
    private String text = "";

    public StreamingSheetReader(File file) throws IOException {
        try {
            LOG.info("Opening {} for streaming", file.getAbsoluteFile());
            pkg = OPCPackage.open(file);
            initParser();
        } catch (InvalidFormatException | InvalidOperationException | POIXMLException e) {
            throw new IOException(e);
        }
    }

    /**
     * Opens the first sheet from the sheets iterator and loads the shared strings. It wraps the
     * sheet in a progress-counting, buffered stream and builds an event reader with DTD support
     * and external entities turned off. lastRowIndex and endOfStream are reset so reading starts
     * again at row 0, while the row cache is left as it is.
     */
    private void initParser() throws IOException {
        LOG.debug("initParser");
        try {
            XSSFReader r = new XSSFReader(pkg);
            InputStream sheet = r.getSheetsData().next();
            sharedStrings = r.getSharedStringsTable();
            // Progress is measured against the byte count the sheet stream reports as available
            // when it is opened.
            var sheetInputStream = new ProgressInputStream(sheet, sheet.available());
            input = new BufferedInputStream(sheetInputStream);
            progressStream = sheetInputStream;
            var xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty("javax.xml.stream.isSupportingExternalEntities", false);
            eventReader = xif.createXMLEventReader(input);
            lastRowIndex = -1;
            endOfStream = false;
        } catch (OpenXML4JException | XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /**
     * Return the row at the given index, restarting the stream if that row has already been
     * passed and is no longer cached.
     *
     * @param rowIndex the index of the row to return
     */
    @Override
    public final DataRow getRow(int rowIndex) {
        if (!rows.containsKey(rowIndex)) {
            // Only an index behind the read position needs a restart; a later index is reached by
            // reading on. Example: lastRowIndex 50 and row 10 evicted, so the sheet is reopened
            // and rows 0 to 10 are read again.
            boolean restart = rowIndex < lastRowIndex;
            if (restart) {
                try {
                    initParser();
                } catch (IOException e) {
                    // A failed reopen is only logged; the read below then carries on with whatever
                    // reader state is current.
                    LOG.warn("Error restarting stream: {}", e, e);
                }
            }
            readUntil(rowIndex);
        }
        // Null when the stream ended before reaching the index.
        return rows.get(rowIndex);
    }

    @Override
    public final float getProgress() {
        // progressStream is assigned in initParser, so it is set once construction succeeds.
        return progressStream.getProgress();
    }

    @Override
    public void close() {
        try {
            eventReader.close();
            input.close();
        } catch (IOException | XMLStreamException e) {
            LOG.warn("Exception closing stream {}", e, e);
        }
        // revert closes the package without saving anything back to the file.
        pkg.revert();
    }

    private void readUntil(int rowIndex) {
        // Reads whole rows until the wanted index is cached or no more events can be read.
        while (!rows.containsKey(rowIndex) && !endOfStream) {
           readNextRow();
        }
    }

    /**
     * Process events until a row has been completed
     */
    private void readEvents() {
        try {
            var end = false;
            // Stops after the event that completes a row, so each call adds at most one row.
            while (!end && !endOfStream) {
                end = handleEvent(eventReader.nextEvent());
            }
        } catch (NoSuchElementException | XMLStreamException e) {
            LOG.info("End of stream");
            endOfStream = true;
        }
    }

    /**
     * Read in the next row of data, removing old rows to avoid filling up memory.
     */
    private void readNextRow() {
        readEvents();
        // Example: when row 20 completes, the map holds rows 0 to 20, which is 21 entries, so row
        // 0 is removed and rows 1 to 20 remain.
        if (rows.size() > 20) {
            int extra = lastRowIndex - 20;
            rows.remove(extra);
        }
    }

    private boolean handleEvent(XMLEvent event) {
        // Only character, start and end events matter; every other event type leaves the state
        // untouched.
        boolean end = false;
        if (event.getEventType() == XMLEvent.CHARACTERS) {
            Characters chars = event.asCharacters();
            handleCharacters(chars);
        } else if (event.getEventType() == XMLEvent.START_ELEMENT) {
            StartElement se = event.asStartElement();
            handleStartElement(se);
        } else if (event.getEventType() == XMLEvent.END_ELEMENT) {
            EndElement ee = event.asEndElement();
            end = handleEndElement(ee);

        }
        return end;
    }

    private void handleCharacters(Characters chars) {
        text += chars.getData();
    }

    private void handleStartElement(StartElement se) {
        String name = se.getName().getLocalPart();
        if ("row".equals(name)) {
            // Column counting restarts for each row, so padding is measured from column A.
            lastColumn = 0;
            currentRow = new MapDataRow();
        }
        if ("c".equals(name)) {
            padToColumn(se);

            Attribute t = se.getAttributeByName(TYPE_ATTR);
            // Without a t attribute the flag keeps its current value, which is false unless an
            // earlier shared string was left unresolved.
            if (t != null) {
                String type = t.getValue();
                sharedString = "s".equals(type);
            }
        }
        // The buffer is cleared at every start element, including the inner v element, so at a
        // cell's end it holds only the text after the last opened element, for example "3" for a v
        // element containing 3.
        text = "";
    }

    private void padToColumn(StartElement se) {
        String letters = columnLetters(se);
        int col = columnIndexOf(letters);
        // Example: a cell at C (3) after a cell at A (1) gives pad 3 - 1 - 1 = 1, so one empty
        // string stands in for B.
        int pad = col - lastColumn - 1;
        for (int i = 0; i < pad; i++) {
            currentRow.add("");
        }
        lastColumn = col;
    }

    /**
     * Reads the letters as a base-26 number with upper-case A as 1 (character code minus 64); for
     * example "AB" gives 1*26 + 2 = 28.
     */
    private static int columnIndexOf(String letters) {
        int sum = 0;
        int length = letters.length();
        for (int i = length - 1; i >= 0; i--) {
            sum += (letters.charAt(i) - 64) * Math.pow(26, length - i - 1);
        }
        return sum;
    }

    /**
     * Takes the leading letters of the cell's r reference, for example "AB12" gives "AB"; the r
     * attribute must be present.
     */
    private static String columnLetters(StartElement se) {
        Attribute r = se.getAttributeByName(new QName("r"));
        String letters = "";
        String rValue = r.getValue();
        StringBuilder lBuilder = new StringBuilder();
        for (int i = 0; i < rValue.length(); i++) {
            char c = rValue.charAt(i);
            if (Character.isLetter(c)) {
                lBuilder.append(c);
            } else {
                break;
            }
        }
        letters += lBuilder.toString();
        return letters;
    }

    private boolean handleEndElement(EndElement ee) {
        boolean end = false;
        String name = ee.getName().getLocalPart();
        if ("row".equals(name)) {
            end = true;
            // The row is stored under the next sequential index, whatever its own r attribute
            // says, so rows missing from the XML take up no index.
            rows.put(++lastRowIndex, currentRow);
        } else if ("c".equals(name)) {
            String value;
            if (sharedString) {
                // For a shared-string cell the gathered text is a numeric index into the shared
                // strings table.
                int idx = Integer.parseInt(text);
                value = sharedStrings.getItemAt(idx).getString();
                sharedString = false;
            } else {
                value = text;
            }
            // Values are appended in order; the padding added at the cell's start keeps each value
            // at its column position.
            currentRow.add(value);
        }
        return end;
    }
}
