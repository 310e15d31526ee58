package uk.co.mivotor.utils.gridfilereader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

import uk.co.mivotor.utils.io.ProgressReporter;
import uk.co.mivotor.utils.io.ProgressTrackingInputStream;

/**
 * Streams only the first worksheet of a workbook, keeping a small window of recent rows so callers
 * reading in increasing row order never hold the whole sheet in memory.
 */
public class SXSSFReader implements GridFileReader {

	private static final Logger logger = LogManager.getLogger(SXSSFReader.class);

	private static final QName typeAttribute = new QName("t");
	/**
	 * A cell's text arrives either in a "v" element or, for inline strings, in a "t" element; both
	 * end a cell value.
	 */
	private static final List<String> valueTags = Collections.unmodifiableList(Arrays.asList("v", "t"));

	private final OPCPackage opcPackage;
	private final Map<Integer, GridFileRow> rows = new HashMap<>();
	private SharedStrings sharedStrings;
	private XMLEventReader eventReader;
	private InputStream inputStream;
	private ProgressReporter progressReporter;
	private StreamedRow streamedRow;

	private int currentRow;
	private int currentColumn;

	private boolean inSharedString = false;
	private String textBuffer = "";
	private boolean endOfStream;

	/**
	 * Create an SXSSFReader and open the underlying file. This opens the file stream and
	 * starts streaming its contents.
	 *
	 * @param file The file to open
	 * @throws IOException If an error occurs when opening the file which prevents
	 *                     streaming it.
	 */
	public SXSSFReader(File file) throws IOException {
		try {
			logger.info(String.format("Opening %s for streaming", file.getAbsoluteFile()));
			opcPackage = OPCPackage.open(file);
			initParser();
		} catch (InvalidFormatException ex) {
			throw new IOException(ex);
		}
	}

	private void initParser() throws IOException {
		logger.debug("initParser");

		try {
			final XSSFReader xssfReader = new XSSFReader(opcPackage);
			// Only the first worksheet is read; a workbook's other sheets are never visited.
			final InputStream inputStream = xssfReader.getSheetsData().next();
			sharedStrings = xssfReader.getSharedStringsTable();
			final ProgressTrackingInputStream progressTrackingInputStream =
					new ProgressTrackingInputStream(inputStream, inputStream.available());
			this.inputStream = new BufferedInputStream(progressTrackingInputStream);
			progressReporter = progressTrackingInputStream;
			final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// Don't resolve DTDs or external entities from the worksheet XML
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			eventReader = inputFactory.createXMLEventReader(this.inputStream);

			// -1 so the first completed row is stored at index 0 by the pre-increment when a row
			// ends.
			currentRow = -1;
			endOfStream = false;
		} catch (OpenXML4JException | XMLStreamException ex) {
			throw new IOException(ex);
		}
	}

	/**
	 * Get the requested row. The reader assumes that calls are made in
	 * increasing row order. If a row between the current row and the
	 * requested row is required later it will be back in a local Map.
	 * However only the most recent rows are stored so if a row is requested that
	 * has passed the reader will have to reset and start streaming from
	 * the beginning of the worksheet again.
	 *
	 * @param row - The requested row index
	 * @return The requesed row data
	 */
	@Override
	public GridFileRow getRow(int row) {
		if (!rows.containsKey(row)) {
			// If the requested row is before the current row give up and rewind the stream
			if (row < currentRow) {
				try {
					// Rewinding reopens the sheet from the start, but cached rows are not cleared
					// and the previous streams are not closed here.
					initParser();
				} catch (IOException ex) {
					logger.warn("Error restarting stream: " + ex, ex);
				}
			}
			// Keep parsing the stream until either the requested row is available,
			// or we reach the end of the stream. (Building up the current row along
			// the way)
			while (!rows.containsKey(row) && !endOfStream) {
				parseNextRow();

				// Remove rows more than 20 rows old to avoid memory use of storing/
				// caching rows.
				if (this.rows.size() > 20) {
					// Evicts only the single key twenty rows back, so the window stays near twenty
					// entries, given that exactly one row is added per parse.
					int removeRow = currentRow - 20;
					this.rows.remove(removeRow);
				}
			}
		}
		// Null when the requested row lies past the end of the worksheet.
		return rows.get(row);
	}

	/**
	 * Get the current percentage of the file that has been streamed so far
	 */
	@Override
	public float getPercentComplete() {
		return progressReporter.getProgress();
	}

	/**
	 * Close the streams
	 */
	@Override
	public void close() {
		try {
			eventReader.close();
			inputStream.close();
		} catch (IOException | XMLStreamException ex) {
			logger.warn("Exception closing stream " + ex, ex);
		}
		opcPackage.revert();
	}

	private void parseNextRow() {
		try {
			boolean endOfRow = false;

			while (!endOfRow && !endOfStream) {
				final XMLEvent nextEvent = eventReader.nextEvent();

				if (nextEvent.getEventType() == XMLEvent.CHARACTERS) {
					final Characters characters = nextEvent.asCharacters();
					// Text can be delivered in several CHARACTERS events for one element, so it is
					// appended rather than replaced.
					textBuffer += characters.getData();
				} else if (nextEvent.getEventType() == XMLEvent.START_ELEMENT) {
					final StartElement startElement = nextEvent.asStartElement();
					final String startElementName = startElement.getName().getLocalPart();
					if ("row".equals(startElementName)) {
						currentColumn = 0;
						streamedRow = new StreamedRow();
					}
					if ("c".equals(startElementName)) {
						// Assumes every cell carries an "r" reference such as "C5"; a missing
						// attribute would throw a NullPointerException here.
						final Attribute cell = startElement.getAttributeByName(new QName("r"));
						final String cellValue = cell.getValue();
						final StringBuilder letterValue = new StringBuilder();
						for (int i = 0; i < cellValue.length(); ++i) {
							final char c = cellValue.charAt(i);
							if (Character.isLetter(c)) {
								letterValue.append(c);
							} else {
								break;
							}
						}
						// Column letters are 1-based, so "C" gives 3; with the previous cell at 1,
						// one empty cell is padded to keep columns aligned.
						final int cellIndex = columnToIndex(letterValue.toString());
						for (int i = 0; i < (cellIndex - currentColumn - 1); ++i) {
							streamedRow.addCell("");
						}
						currentColumn = cellIndex - 1;
						final Attribute type = startElement.getAttributeByName(typeAttribute);
						if (type != null) {
							// The flag only changes when a "t" attribute is present, and a shared
							// string resets it once its value is read.
							inSharedString = "s".equals(type.getValue()); // All shared strings
						}
					}
					// Every start tag clears the buffer, so only the text of the innermost value
					// element is kept.
					textBuffer = "";
				} else if (nextEvent.getEventType() == XMLEvent.END_ELEMENT) {
					final EndElement endElement = nextEvent.asEndElement();
					final String endElementName = endElement.getName().getLocalPart();

					if ("row".equals(endElementName)) {
						endOfRow = true;
						// Row numbers come from this counter, not from the sheet's own row
						// attribute, so rows missing from the XML do not leave gaps.
						rows.put(++currentRow, streamedRow);
					} else if (valueTags.contains(endElementName)) {
						String value;
						if (inSharedString) {
							// For shared-string cells the text is an index into the shared strings
							// table, not the value itself.
							final int index = Integer.parseInt(textBuffer);
							value = sharedStrings.getItemAt(index).getString();
							inSharedString = false;
						} else {
							value = textBuffer;
						}
						streamedRow.addCell(value);
						currentColumn++;
					}
				}
			}
		} catch (NoSuchElementException | XMLStreamException ex) {
			// No more rows left in the file
			logger.info("End of stream");
			// Any parse error is treated the same as reaching the end, so later rows are silently
			// unavailable.
			endOfStream = true;
		}
	}

	/**
	 * Converts base-26 column letters to a 1-based index: "A" is 1, "Z" is 26, "AA" is 27 (1*26 +
	 * 1). Expects upper-case letters.
	 */
	static private int columnToIndex(String col) {
		int off = 0;
		double pow;
		final int length = col.length();
		for (int k = length - 1; k >= 0; k--) {
			pow = Math.pow(26, length - k - 1);
			off += pow * (col.charAt(k) - 'A' + 1);
		}
		return off;
	}

}
