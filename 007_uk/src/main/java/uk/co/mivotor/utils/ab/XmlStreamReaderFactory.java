/*
 * Builds StAX readers over byte streams, either with a charset the caller gives or with one found
 * by trial. The input is first passed through BomStreams.wrap and buffered. For trial detection,
 * each candidate encoding is tried in list order: the buffer is marked, a throwaway reader is
 * built and asked for one event, then the buffer is reset so the next trial and the final reader
 * start from the same byte. Every reader coalesces text, refuses DTDs and external entities, and
 * starts after any leading whitespace.
 */
package uk.co.mivotor.utils.ab;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DecimalSizeUnit;
import uk.co.mivotor.utils.utils.SizeFormatter;

public final class XmlStreamReaderFactory {
    private static final Logger LOGGER = LogManager.getLogger(XmlStreamReaderFactory.class);
    /**
     * Order matters, because the first encoding whose trial succeeds wins; UTF-8 is also the
     * result when every trial fails.
     */
    private static final List<String> ENCODINGS = Arrays.asList(StandardCharsets.UTF_8.name(),
            StandardCharsets.UTF_16.name(),
            StandardCharsets.UTF_16BE.name(),
            StandardCharsets.UTF_16LE.name());

    private XmlStreamReaderFactory() {
    }

    public static XMLStreamReader readerFor(InputStream inputStream) throws IOException, XMLStreamException {
        BufferedInputStream input = wrapBuffered(inputStream);
        // detectEncoding leaves the stream reset to its marked start, so the real reader sees the
        // same bytes the trials saw.
        return createReader(input, detectEncoding(input));
    }

    public static XMLStreamReader readerFor(InputStream inputStream, Charset encoding) throws IOException, XMLStreamException {
        BufferedInputStream input = wrapBuffered(inputStream);
        return createReader(input, encoding.name());
    }

    private static BufferedInputStream wrapBuffered(InputStream inputStream) {
        return new BufferedInputStream(uk.co.mivotor.utils.z.BomStreams.wrap(inputStream));
    }

    private static XMLStreamReader createReader(BufferedInputStream input, String encoding) throws IOException, XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // An encoding name the runtime does not know makes InputStreamReader throw
        // UnsupportedEncodingException, which is an IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, encoding));
        // An XML declaration preceded by whitespace is a parse error for StAX parsers, so the text
        // is advanced to its first non-whitespace character first.
        skipLeadingWhitespace(reader);
        return factory.createXMLStreamReader(reader);
    }

    private static String detectEncoding(BufferedInputStream input) throws IOException {
        String encoding = ENCODINGS.get(0);
        for (String e : ENCODINGS) {
            if (canDecode(input, e)) {
                encoding = e;
                break;
            }
        }
        LOGGER.info("Derived encoding {}", encoding);
        return encoding;
    }

    private static boolean canDecode(BufferedInputStream input, String encoding) throws IOException {
        // If a trial reader and its decoding buffers pull more bytes than this mark limit, the
        // later reset throws IOException.
        input.mark((int) SizeFormatter.convert(32.0, DecimalSizeUnit.KB, DecimalSizeUnit.BYTES));
        boolean decoded = false;
        try {
            LOGGER.debug("Testing encoding: {}", encoding);
            // createReader can also throw XMLStreamException here, and that counts as a failed
            // trial. Closing a StAX reader does not close its underlying input, so the buffered
            // stream stays usable.
            if (readsFirstEvent(encoding, createReader(input, encoding))) {
                decoded = true;
            }
        } catch (XMLStreamException e) {
            LOGGER.warn("Exception creating XMLStreamReader with encoding {}", encoding);
        }
        input.reset();
        return decoded;
    }

    /**
     * Succeeds unless pulling the first event throws; a reader that reports no events at all still
     * counts as a success.
     */
    private static boolean readsFirstEvent(String encoding, XMLStreamReader reader) {
        boolean success = true;
        try {
            if (reader.hasNext()) {
                reader.next();
            }
        } catch (XMLStreamException e) {
            LOGGER.debug("Failed to read first event using encoding {} {}", encoding, e, e);
            success = false;
        }

        try {
            reader.close();
        } catch (XMLStreamException e) {
            LOGGER.info("Failed to close stream {}", e, e);
        }
        return success;
    }

    /**
     * Only the first 500 characters are examined.
     */
    private static void skipLeadingWhitespace(BufferedReader reader) throws IOException {
        reader.mark(500);
        CharBuffer buf = CharBuffer.allocate(500);
        reader.read(buf);
        reader.reset();
        // If the read returned -1 or fewer than 500 characters, the unread slots hold '\0'. That
        // is not whitespace, so the scan stops there; for empty input the skip below is 0.
        buf.rewind();
        while (Character.isWhitespace(buf.get())) {
            // advance past leading whitespace
        }
        // get() has already moved one past the first non-whitespace character, hence the minus
        // one. For example, with "  <a" the scan reads ' ', ' ', '<', position becomes 3, and 2
        // characters are skipped.
        reader.skip(buf.position() - 1L);
    }
}
