package uk.co.mivotor.utils.Z;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id575491747;

/**
 * Factory for XML stream readers.
 *
 */
public final class XmlStreamReaders {
    private static final Logger LOGGER = LogManager.getLogger(XmlStreamReaders.class);

    /**
     * Candidates are tried in this order and the first one that parses wins, so UTF-8 is preferred
     * whenever more than one would work.
     */
    private static final List<String> ENCODINGS = Arrays.asList(
        StandardCharsets.UTF_8.name(),
        StandardCharsets.UTF_16.name(),
        StandardCharsets.UTF_16BE.name(),
        StandardCharsets.UTF_16LE.name());

    /**
     * Prevent construction.
     */
    private XmlStreamReaders() {
    }

    /**
     * Creates a XMLStreamReader for an input stream.
     *
     * @param inputStream the input stream
     *
     * @return a XMLStreamReader
     */
    @SneakyThrows
    public static XMLStreamReader createReader(InputStream inputStream) {
        BufferedInputStream bis = wrap(inputStream);

        // Probing and final reading share one buffered stream, so each probe must mark and reset
        // it before the real reader is built.
        BufferedInputStream readerStream = bis;
        BufferedInputStream testStream = bis;

        // If no candidate can read the first event, the stream is still parsed as UTF-8.
        String encoding = ENCODINGS.get(0);
        for (String e : ENCODINGS) {
            // Each probe reads at most the first parser event and then rewinds the stream to where
            // it was marked.
            if (canRead(testStream, e)) {
                encoding = e;
                break;
            }
        }

        LOGGER.info("Derived encoding " + encoding);
        return createReader(readerStream, encoding);
    }

    /**
     * Creates an XMLStreamReader for an input stream with specific encoding.
     *
     * @param inputStream input stream
     * @param charset     charset
     *
     * @return XMLStreamReader for the input stream
     */
    @SneakyThrows
    public static XMLStreamReader createReader(InputStream inputStream, Charset charset) {
        BufferedInputStream bis = wrap(inputStream);
        return createReader(bis, charset.name());
    }

    /**
     * Wraps the inputStream in a buffer.
     *
     * @param inputStream input stream
     *
     * @return buffered input stream
     */
    private static BufferedInputStream wrap(InputStream inputStream) {
        // Wrapping in a BufferedInputStream gives the mark and reset support that canRead relies
        // on.
        return new BufferedInputStream(uk.co.mivotor.utils.y.id1986286646.id1986286646(inputStream));
    }

    /**
     * Create reader with specified encoding.
     *
     * @param inputStream input stream
     * @param charsetName encoding
     *
     * @return XMLStreamReader
     */
    private static XMLStreamReader createReader(BufferedInputStream inputStream, String charsetName)
            throws XMLStreamException, IOException {
        // A new factory is created on every call, so these property settings never leak to other
        // callers.
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        /*
         * Combine adjacent character data into a single character event.
         */
        xmlInputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);

        /*
         * Disable DTD support and external entities
         */
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

        // The charset name is resolved here, and an unknown name fails with an IOException.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charsetName));

        // Skip whitespace before the start of the document
        skipLeadingWhitespace(bufferedReader);

        // The reader starts after any leading whitespace, so an XML declaration that follows blank
        // lines is still accepted.
        return xmlInputFactory.createXMLStreamReader(bufferedReader);
    }

    /**
     * Test if discovered encoding works with the input stream.
     *
     * @param inputStream input stream
     * @param charsetName charset
     *
     * @return true if encoding works with input stream
     */
    @SneakyThrows
    private static boolean canRead(BufferedInputStream inputStream, String charsetName) {
        // The mark limit bounds how far a probe can read. If a probe reads past it, reset fails
        // and the exception is rethrown through SneakyThrows.
        inputStream.mark((int) id1500234459.id1986286646(32.0, id575491747.KB, id575491747.BYTES));

        boolean result = false;

        try {
            LOGGER.debug("Testing encoding: " + charsetName);
            XMLStreamReader heuristicParser = createReader(inputStream, charsetName);
            if (firstEventReadable(charsetName, heuristicParser)) {
                result = true;
            }
        } catch (XMLStreamException e) {
            LOGGER.warn("Exception creating XMLStreamReader with encoding " + charsetName);
        }

        // The reset happens whether or not the probe succeeded, so the next candidate and the
        // final reader start at the same position.
        inputStream.reset();
        return result;
    }

    /**
     * Test if first event in the stream is readable.
     *
     * @param charsetName   encoding
     * @param streamReader  reader
     *
     * @return true if first event readable
     */
    private static boolean firstEventReadable(String charsetName, XMLStreamReader streamReader) {
        boolean readable = true;
        try {
            // An empty stream has no next event and counts as readable.
            if (streamReader.hasNext()) {
                streamReader.next();
            }
        } catch (XMLStreamException e) {
            LOGGER.debug("Failed to read first event using encoding " + charsetName + " " + e, e);
            readable = false;
        }

        try {
            // The probe reader is closed here, but the underlying stream is still rewound by the
            // caller.
            streamReader.close();
        } catch (XMLStreamException e) {
            LOGGER.info("Failed to close stream" + e, e);
        }

        return readable;

    }

    /**
     * Skip any whitespace at the beginning of the stream.
     *
     * @param r Buffered Reader
     *
     * @throws IOException if there is an IO Error
     */
    private static void skipLeadingWhitespace(BufferedReader r) throws IOException {
        // Look at most 500 characters ahead
        r.mark(500);
        // The lookahead is limited to 500 characters to match the mark limit, so the reset stays
        // valid.
        CharBuffer cb = CharBuffer.allocate(500);
        r.read(cb);
        r.reset();

        cb.rewind();
        // After this loop the buffer position is one past the first character that is not
        // whitespace.
        while (Character.isWhitespace(cb.get())) {
            // Empty
        }

        // Subtracting one leaves that first non-whitespace character in the reader. For example,
        // with "  <a", the position is 3 and 2 characters are skipped.
        r.skip(cb.position() - 1);
    }
}
