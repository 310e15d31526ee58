/*
 * Reads the first worksheet of an .xlsx package one row at a time with a StAX event reader, rather
 * than loading the whole workbook. getRow pulls XML events through readEvents until the wanted row
 * has been parsed. Each cell becomes a string: shared-string cells are looked up by index, and
 * skipped columns are padded with empty strings. Parsed rows sit in a small map keyed by the order
 * in which they were read. Asking for an earlier row that is no longer held restarts parsing from
 * the top of the sheet. Progress comes from a byte-counting wrapper around the sheet stream, and
 * close releases the package.
 */
package uk.co.mivotor.utils.gridfilereader;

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
import javax.xml.stream.XMLStreamConstants;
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

import uk.co.mivotor.utils.io.ProgressReporter;
import uk.co.mivotor.utils.io.ProgressTrackingInputStream;

public class SXSSFReader implements GridFileReader {

    private static final Logger LOGGER = LogManager.getLogger(SXSSFReader.class);
    /**
     * Cell attribute whose value "s" marks the cell's text as an index into the shared strings
     * table.
     */
    private static final QName TYPE_ATTRIBUTE = new QName("t");

    /**
     * Cache of parsed rows keyed by the zero-based order in which row elements were read, not by
     * the sheet's own row numbers; getRow trims it as reading moves on.
     */
    private final Map<Integer, GridFileRow> rows = new HashMap<>();
    private final OPCPackage opcPackage;
    private SharedStrings sharedStrings;
    private XMLEventReader eventReader;
    private InputStream inputStream;
    private ProgressReporter progressReporter;

    /**
     * Index of the last row stored; -1 until the first row ends, and set back to -1 whenever
     * parsing restarts.
     */
    private int lastRowIndex;
    /**
     * One-based column of the last cell seen in the current row, used to detect and pad gaps.
     */
    private int lastColumn;

    private StreamedRow currentRow;

    /**
     * Set by a cell whose t attribute is "s" and cleared once that cell's text has been resolved.
     */
    private boolean isSharedString = false;
    /**
     * Character data gathered since the most recent start element; when a cell ends it holds the
     * text of the cell's innermost element.
     */
    private String text = "";

    /**
     * Set when the event reader runs out or fails; it stops both readEvents and the read loop in
     * getRow.
     */
    private boolean endOfStream;

    /**
     * Prepare initial parsing, reading sharedStrings from the supplied file
     *
     * @param file - file to read
     * @throws IOException exception reading specified file
     */
    public SXSSFReader(File file) throws IOException {
        try {
            LOGGER.info(String.format("Opening %s for streaming", file.getAbsoluteFile()));
            opcPackage = OPCPackage.open(file);

            initParser();
        } catch (InvalidFormatException | InvalidOperationException | POIXMLException e) {
            // POI's format and operation failures are wrapped so the constructor only throws
            // IOException.
            throw new IOException(e);
        }
    }

    private void initParser() throws IOException {
        LOGGER.debug("initParser");
        try {
            XSSFReader reader = new XSSFReader(opcPackage);
            // Only the first sheet is read
            InputStream inputStream = reader.getSheetsData().next();
            sharedStrings = reader.getSharedStringsTable();

            // The stream's available() at open time is passed to the tracker as the expected size.
            final ProgressTrackingInputStream progressTrackingInputStream = new ProgressTrackingInputStream(inputStream, inputStream.available());
            this.inputStream = new BufferedInputStream(progressTrackingInputStream);
            // The same tracker is kept as the reporter behind getPercentComplete.
            progressReporter = progressTrackingInputStream;

            XMLInputFactory factory = XMLInputFactory.newInstance();
            // DTD processing and external entities are turned off so the sheet XML cannot pull in
            // outside content.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            eventReader = factory.createXMLEventReader(this.inputStream);

            // Resetting these lets a restart from getRow count rows from 0 again and resume
            // reading.
            lastRowIndex = -1;
            endOfStream = false;

        } catch (OpenXML4JException | XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /**
     * Consumes events until one row element closes, storing that row, or the stream ends, so each
     * call adds at most one row to the map.
     */
    private void readEvents() {
        try {
            boolean finished = false;
            while (!finished && !endOfStream) {
                final XMLEvent nextEvent = eventReader.nextEvent();
                if (nextEvent.getEventType() == XMLStreamConstants.CHARACTERS) {
                    final Characters characters = nextEvent.asCharacters();
                    // Text can arrive split over several CHARACTERS events, so it is appended
                    // rather than replaced.
                    text += characters.getData();
                } else if (nextEvent.getEventType() == XMLStreamConstants.START_ELEMENT) {
                    final StartElement startElement = nextEvent.asStartElement();
                    String name = startElement.getName().getLocalPart();
                    if ("row".equals(name)) {
                        // Each new row starts column counting again from 0.
                        lastColumn = 0;
                        currentRow = new StreamedRow();
                    }
                    if ("c".equals(name)) {
                        // Example: <c r="A1" t="inlineStr"><is><t>Address</t></is></c>
                        String aColumnIdentifier = startElement.getAttributeByName(new QName("r")).getValue();
                        // Keeps only the leading letters of the cell reference, e.g. "AB12" gives
                        // "AB".
                        StringBuilder columnLetters = new StringBuilder();
                        for (int i = 0; i < aColumnIdentifier.length(); i++) {
                            char c = aColumnIdentifier.charAt(i);
                            if (Character.isLetter(c)) {
                                columnLetters.append(c);
                            } else {
                                break;
                            }
                        }
                        String columnName = columnLetters.toString();
                        int columnIndex = 0;
                        int len = columnName.length();
                        // Treats the letters as base-26 digits to get a one-based column: for
                        // "AB", B adds 2*26^0 = 2 and A adds 1*26^1 = 26, giving 28.
                        for (int i = len - 1; i >= 0; i--) {
                            char c = columnName.charAt(i);
                            int cellNumber = c - 'A' + 1;
                            columnIndex += cellNumber * Math.pow(26, len - i - 1);
                        }
                        int column = columnIndex;
                        // Fills columns that have no c element with empty cells: if the last
                        // column was 1 and this cell is column 4, two empty cells are added first.
                        for (int i = 0; i < column - lastColumn - 1; i++) {
                            currentRow.addCell("");
                        }
                        lastColumn = column;

                        // Detect type, if available:
                        final Attribute typeAttribute = startElement.getAttributeByName(TYPE_ATTRIBUTE);
                        // A cell without a t attribute leaves the flag as it was.
                        if (typeAttribute != null) {
                            isSharedString = "s".equals(typeAttribute.getValue());
                        }
                    }
                    // Every start element clears the buffer, so for <c><v>3</v></c> or an inline
                    // <is><t> value only the innermost element's text remains at the cell end.
                    text = "";
                } else if (nextEvent.getEventType() == XMLStreamConstants.END_ELEMENT) {
                    final EndElement endElement = nextEvent.asEndElement();
                    String name = endElement.getName().getLocalPart();
                    if ("row".equals(name)) {
                        // A closing row ends this call; rows are numbered by how many have been
                        // read so far, starting at 0.
                        finished = true;
                        rows.put(++lastRowIndex, currentRow);
                    } else if ("c".equals(name)) {
                        String text;
                        if (isSharedString) {
                            // For shared-string cells the gathered text is the table index, e.g.
                            // "3" selects the fourth entry.
                            int idx = Integer.parseInt(this.text);
                            text = sharedStrings.getItemAt(idx).getString();
                            isSharedString = false;
                        } else {
                            text = this.text;
                        }
                        currentRow.addCell(text);
                    }
                }
            }
        } catch (NoSuchElementException | XMLStreamException e) {
            // Both running past the last event and a parse error are treated as the end of data.
            LOGGER.info("End of stream");
            endOfStream = true;
        }
    }

    /**
     * Returns the cached row if present. Otherwise it restarts parsing when the row lies before
     * the last one read, then reads forward until the row is stored or the stream ends. The result
     * is null if the row is never reached.
     */
    @Override
    public GridFileRow getRow(int rowIndex) {
        if (!rows.containsKey(rowIndex)) {
            // A later row only needs reading on, so only earlier rows force a restart.
            boolean reopenStream = rowIndex < lastRowIndex;
            if (reopenStream) {
                try {
                    initParser();
                } catch (IOException e) {
                    // A failed restart is logged and not rethrown.
                    LOGGER.warn("Error restarting stream: " + e, e);
                }
            }
            int targetLastRowIndex = rowIndex;
            while (!rows.containsKey(targetLastRowIndex) && !endOfStream) {
                readEvents();
                if (rows.size() > 20) { // let's control the amount of spare rows to read
                    // First row we will actually need to read since we are not storing more than 20 previous ones:
                    int firstNeededRowIndex = lastRowIndex - 20;
                    // Example in a forward read: after row index 20 is stored the map holds 21
                    // rows, so index 0 is removed, leaving 1 to 20.
                    rows.remove(firstNeededRowIndex);
                }
            }
        }
        return rows.get(rowIndex);
    }

    @Override
    public float getPercentComplete() {
        return progressReporter.getProgress();
    }

    @Override
    public void close() {
        try {
            // The event reader is closed before the stream it reads from.
            eventReader.close();
            inputStream.close();
        } catch (IOException | XMLStreamException e) {
            LOGGER.warn("Exception closing stream " + e, e);
        } finally {
            // Releases the package without writing anything back to the source file.
            opcPackage.revert();
        }
    }

}
