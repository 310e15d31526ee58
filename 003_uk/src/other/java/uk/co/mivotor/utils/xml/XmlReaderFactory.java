package uk.co.mivotor.utils.xml;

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

import uk.co.mivotor.utils.file.InputStreamDecoder;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.ByteUnits;

/**
 * <h1>{@link XmlReaderFactory}</h1>
 * <p>
 * A factory class for creating appropriately configured {@link XMLStreamReader}s.
 * <ul>
 * <li>Wraps the input stream in a BufferedInputStream and InputStreamReader.</li>
 * <li>Configures XMLInputFactory with appropriate properties.</li>
 * <li>Detects and uses the correct encoding.</li>
 * <li>Skips leading whitespace, to make reader happy.</li>
 * </ul>
 */
public final class XmlReaderFactory {

    private static final Logger log = LogManager.getLogger(XmlReaderFactory.class);

    /**
     * Candidates in probe order; the first that yields a readable first event wins, and UTF-8 is
     * used when none does.
     */
    private static final List<String> ENCODINGS =
            Arrays.asList(StandardCharsets.UTF_8.name(),
                          StandardCharsets.UTF_16.name(),
                          StandardCharsets.UTF_16BE.name(),
                          StandardCharsets.UTF_16LE.name());

    private XmlReaderFactory() {
        // No instances
    }

    /**
     * Creates an {@link XMLStreamReader} using the appropriate encoding to handle the supplied {@link InputStream} input.
     * Detects the encoding by trying each of the possible encodings and taking the first one that is found to be valid.
     *
     * @param input The {@link InputStream} to decode.
     * @return The {@link XMLStreamReader} configured with correct encoding.
     */
    @SneakyThrows
    public static XMLStreamReader detectAndCreateReader(final InputStream input) {
        // The same buffered stream is probed and then handed to the final reader, so every probe
        // must leave it rewound to the start.
        final BufferedInputStream resultStream = buffer(input);
        final BufferedInputStream probeStream = resultStream;
        // Defaults to UTF-8 when every candidate fails, so input that is not valid XML still gets
        // a reader.
        String bestEncoding = ENCODINGS.get(0);
        for (final String encoding : ENCODINGS) {
            if (isEncodingValid(probeStream, encoding)) {
                bestEncoding = encoding;
                break;
            }
        }
        log.info("Derived encoding " + bestEncoding);
        return createReaderForEncoding(resultStream, bestEncoding);
    }

    /**
     * Creates an {@link XMLStreamReader} using the supplied {@link Charset} to decode the supplied {@link InputStream}.
     * <p>
     * Use this when the caller knows the correct encoding.
     *
     * @param input The {@link InputStream} to decode.
     * @param charset The {@link Charset} to use.
     * @return The {@link XMLStreamReader} configured with correct encoding.
     */
    @SneakyThrows
    public static XMLStreamReader createReader(final InputStream input, final Charset charset) {
        return createReaderForEncoding(buffer(input), charset.name());
    }

    private static BufferedInputStream buffer(final InputStream input) {
        return new BufferedInputStream(InputStreamDecoder.decode(input));
    }

    /**
     * Builds a reader with coalesced text and with DTDs and external entities disabled, after
     * skipping any leading whitespace.
     */
    private static XMLStreamReader createReaderForEncoding(final BufferedInputStream stream, final String encoding)
            throws XMLStreamException, IOException {
        final XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();

        xmlInputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

        // The encoding is applied by this reader, so the XML parser sees characters and never the
        // encoding named in the prolog.
        final BufferedReader in = new BufferedReader(new InputStreamReader(stream, encoding));
        skipLeadingWhitespace(in);
        return xmlInputFactory.createXMLStreamReader(in);
    }

    @SneakyThrows
    private static boolean isEncodingValid(final BufferedInputStream stream, final String encoding) {

        // The mark limit is 32 KB converted to bytes; if a probe reads past it before the reset
        // below, the reset fails.
        stream.mark((int) ByteFormatter.convert(32.0, ByteUnits.KB, ByteUnits.BYTES));

        boolean result = false;

        try {
            log.debug("Testing encoding: " + encoding);
            // The probe reader wraps the shared stream, and closing it in canReadFirstEvent only
            // closes the stream reader, not the buffered stream.
            final XMLStreamReader xmlReader = createReaderForEncoding(stream, encoding);
            result = canReadFirstEvent(encoding, xmlReader);
        } catch (final XMLStreamException e) {
            log.warn("Exception creating XMLStreamReader with encoding " + encoding);
        }

        // Rewinds to the mark so the next probe, or the final reader, starts from the first byte
        // again.
        stream.reset();
        return result;
    }

    /**
     * An empty document with no events still counts as readable, because result starts true and
     * only a parse error clears it.
     */
    private static boolean canReadFirstEvent(final String encoding, final XMLStreamReader xmlReader) {
        boolean result = true;
        try {
            if (xmlReader.hasNext()) {
                xmlReader.next();
            }
        } catch (final XMLStreamException e) {
            log.debug("Failed to read first event using encoding " + encoding + " " + e, e);
            result = false;
        }
        try {
            xmlReader.close();
        } catch (final XMLStreamException e) {
            log.info("Failed to close stream" + e, e);
        }
        return result;
    }

    /**
     * Skips leading whitespace before the XML content.
     *
     * Here we read up to the first 500 characters, move on while the character is whitespace,
     * then set the stream to be at the correct location using skip.
     *
     * @param in The {@link BufferedReader} to skip whitespace on.
     * @throws IOException if an I/O error occurs when accessing the stream.
     */
    private static void skipLeadingWhitespace(final BufferedReader in) throws IOException {
        // The mark and the buffer share the 500-character limit, so this read can never invalidate
        // the reset.
        in.mark(500);
        final CharBuffer scratch = CharBuffer.allocate(500);
        in.read(scratch);
        in.reset();

        scratch.rewind();
        // Stops one past the first non-whitespace character; for "  <a" position ends at 3 and the
        // skip is 2.
        while (Character.isWhitespace(scratch.get())) { }

        // Subtracting one lands the reader on the first non-whitespace character rather than after
        // it.
        in.skip(scratch.position() - 1);
    }
}
