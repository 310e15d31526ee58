/*
 * Streams the first worksheet of an xlsx package as StAX XML events instead of loading the whole
 * workbook, turning each row element into a MapRow of cell strings. getRow calls readRow until the
 * wanted row appears in a cache of recent rows keyed by 0-based sequence number. To go back to a
 * row no longer held, it reopens the sheet stream. readRow keeps its parse state in fields shared
 * across calls (currentRow, lastColumn, cellText, cellIsSharedString), so rows are read strictly
 * in stream order. Shared-string cells are resolved through the package's shared strings table.
 */
package uk.co.mivotor.utils.s;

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

/**
 * Read a Spreadsheet using Stream Reading rather than POI's Standard Bulk Read
 */
public class XlsxStreamReader implements DataReader {

    private static final Logger LOG = LogManager.getLogger(XlsxStreamReader.class);

    /**
     * Indicates if the current cell's data type is a shared string
     */
    private boolean cellIsSharedString = false;

    /**
     * Data for the cell
     */
    private String cellText = "";

    /**
     * The cache
     */
    private final Map<Integer, DataRow> rowCache = new HashMap<>();

    /**
     * OPC Package holding the Excel file
     */

    private final OPCPackage pkg;

    /**
     * Shared String Table
     */
    private SharedStrings sharedStrings;

    /**
     * Reader for XML events within the Excel file
     */
    private XMLEventReader eventReader;

    /**
     * Stream to retrieve data from the Excel file
     */
    private InputStream inputStream;

    /**
     * Excel Data is stored in this type of stream
     */
    private uk.co.mivotor.utils.y.id1434253325 sheetStream;

    /**
     * The index of the last row indexed from the Excel file
     */
    private int lastRowIndex;

    /**
     * The index of the last column proccessed from the Excel file
     */
    private int lastColumn;

    /**
     * Row currently being parsed
     */
    private MapRow currentRow;

    /**
     * Have we reached the end of the file
     */

    private boolean endOfStream;

    /**
     * Type attribute
     */

    private static final QName TYPE_ATTRIBUTE = new QName("t");

    /**
     * Create a {@link XlsxStreamReader}
     *
     * @param input XLSX File to stream
     */

    public XlsxStreamReader(File input) {
        try {
            try {
                LOG.info(String.format("Opening %s for streaming", input.getAbsoluteFile()));
                pkg = OPCPackage.open(input);
                open();
            } catch (InvalidFormatException | InvalidOperationException | POIXMLException e) {
                throw new IOException(e);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void open() throws IOException {
        try {
            LOG.debug("initParser");
            XSSFReader reader = new XSSFReader(pkg);
            // Only the first sheet from the iterator is read; the shared strings table is fetched
            // alongside so readRow can resolve indexes.
            InputStream sheetInputStream = (InputStream) reader.getSheetsData().next();
            sharedStrings = reader.getSharedStringsTable();

            uk.co.mivotor.utils.y.id247932021 sheetStream = new uk.co.mivotor.utils.y.id247932021(sheetInputStream, sheetInputStream.available());

            inputStream = new BufferedInputStream(sheetStream);
            this.sheetStream = sheetStream;
            // Sheet XML needs no DTDs or external entities
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            eventReader = factory.createXMLEventReader(inputStream);
            // Starts at -1 so the first row read is stored under index 0.
            lastRowIndex = -1;
            endOfStream = false;
        } catch (OpenXML4JException | XMLStreamException e) {
            throw new IOException(e);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final DataRow getRow(final int row) {
        if (!rowCache.containsKey(row)) {
            // A row behind the stream position that has left the cache is reached by reopening and
            // reading from the first row again; the cache itself is not cleared.
            if (row < lastRowIndex) {
                try {
                    open();
                } catch (IOException e) {
                    LOG.warn("Error restarting stream: " + e, e);
                }
            }
            // Stops when the row is cached or the sheet is exhausted, in which case null is
            // returned.
            while (!rowCache.containsKey(row) && (!endOfStream)) {
                readRow();
                if (rowCache.size() > 20) {
                    // Keeps about the 20 most recent rows: after row 20 is read the cache holds
                    // rows 0 to 20, which is 21 entries, so row 0 is dropped.
                    int cacheRow = lastRowIndex - 20;
                    rowCache.remove(cacheRow);
                }
            }
        }

        DataRow result = rowCache.get(row);

        return result;
    }

    @Override
    public void close() {
        try {
            eventReader.close();
            inputStream.close();
        } catch (IOException | XMLStreamException e) {
            LOG.warn("Exception closing stream " + e, e);
        }
    }

    private void readRow() {
        try {
            boolean rowRead = false;
            while (!rowRead && !endOfStream) {
                XMLEvent event = eventReader.nextEvent();
                if (event.getEventType() == XMLStreamConstants.CHARACTERS) {
                    Characters c = event.asCharacters();
                    // A cell's text may arrive split over several character events, so it is
                    // appended rather than replaced.
                    cellText += c.getData();
                } else if (event.getEventType() == XMLStreamConstants.START_ELEMENT) {
                    StartElement element = event.asStartElement();
                    String localPart = element.getName().getLocalPart();
                    if ("row".equals(localPart)) {
                        lastColumn = 0;
                        currentRow = new MapRow();
                    }

                    if ("c".equals(localPart)) {
                        // The r attribute holds the cell reference such as AB12; only its leading
                        // letters are used.
                        String r = element.getAttributeByName(new QName("r")).getValue();

                        // Column letters of the cell reference, e.g. "AB" in "AB12"
                        StringBuilder x = new StringBuilder();
                        for (int i = 0; i < r.length(); i++) {
                            char c = r.charAt(i);
                            if (Character.isLetter(c)) {
                                x.append(c);
                            } else {
                                break;
                            }
                        }
                        String column = x.toString();

                        // Base-26 column letters to a 1-based column number
                        int columnNumber = 0;
                        for (int i = column.length() - 1; i >= 0; i--) {
                            // Worked example for AB: B gives (66 - 64) * 1 = 2 and A gives 1 * 26
                            // = 26, so the column is 28; only upper-case letters map this way.
                            columnNumber += (column.charAt(i) - 64) * Math.pow(26, column.length() - i - 1);
                        }

                        // Fill in skipped empty cells
                        while (lastColumn < columnNumber - 1) {
                            // Example: after cell A (lastColumn 1) the next cell is D (4), so two
                            // blanks are added for B and C before D's value. Trailing empty cells
                            // are not padded.
                            currentRow.add("");
                            lastColumn += 1;
                        }
                        lastColumn = columnNumber;
                        Attribute type = element.getAttributeByName(TYPE_ATTRIBUTE);
                        // Without a t attribute the flag keeps its previous value. It is cleared
                        // after each shared string is resolved, so a plain cell after one is read
                        // as literal text.
                        if (type != null) {
                            cellIsSharedString = "s".equals(type.getValue());
                        }
                    }
                    // Every start element clears the text, so only text after the last opened
                    // element survives. In a formula cell the formula text is dropped when the v
                    // element starts, leaving the stored value.
                    cellText = "";
                } else if (event.getEventType() == XMLStreamConstants.END_ELEMENT) {
                    EndElement element = event.asEndElement();
                    String localPart = element.getName().getLocalPart();
                    if ("row".equals(localPart)) {
                        rowRead = true;
                        // Pre-increment numbers rows by their order among row elements, not by
                        // their r attribute, so rows missing from the XML take no index.
                        rowCache.put(++lastRowIndex, currentRow);
                    } else if ("c".equals(localPart)) {
                        String answer = cellText;
                        if (cellIsSharedString) {
                            // For shared-string cells the text is an index into the shared strings
                            // table, and that entry replaces it.
                            int idx = Integer.parseInt(cellText);
                            answer = sharedStrings.getItemAt(idx).getString();
                            cellIsSharedString = false;
                        }
                        currentRow.add(answer);
                    }

                }
            }
        } catch (NoSuchElementException | XMLStreamException e) {
            // The end of events and a parse error both mark the stream ended, so requests for
            // unread rows return null until a reopen resets the flag.
            LOG.info("End of stream");
            endOfStream = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as RuntimeException at the call, letting a checked IOException pass
        // undeclared.
        throw (T) t;
    }

}
