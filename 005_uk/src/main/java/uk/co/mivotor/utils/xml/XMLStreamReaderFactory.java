/*
 * Builds StAX readers over byte streams that are first passed through BomInputStreamFactory and
 * buffered. When no charset is given, each candidate is tried in order: the stream is marked, a
 * throwaway reader parses one event, and the stream is rewound. The first candidate that parses is
 * used, and UTF-8 is the fallback. Every reader coalesces text, has DTD and external entity
 * support off, and starts past leading whitespace.
 */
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
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.BomInputStreamFactory;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

public final class XMLStreamReaderFactory {
   private static final Logger logger = LogManager.getLogger(XMLStreamReaderFactory.class);
   /**
    * Charset names in trial order; the first entry also serves as the fallback.
    */
   private static final List<String> ENCODINGS;

   private XMLStreamReaderFactory() {
   }

   public static XMLStreamReader create(InputStream inputStream) throws IOException, XMLStreamException {
      BufferedInputStream reader = wrapWithBom(inputStream);
      BufferedInputStream testReader = reader;
      String encoding = ENCODINGS.get(0);
      Iterator<String> iterator = ENCODINGS.iterator();

      while(iterator.hasNext()) {
         String e = iterator.next();
         if (testEncoding(testReader, e)) {
            encoding = e;
            break;
         }
      }

      logger.info("Derived encoding " + encoding);
      return createReader(reader, encoding);
   }

   public static XMLStreamReader create(InputStream inputStream, Charset encoding) throws XMLStreamException, IOException {
      BufferedInputStream reader = wrapWithBom(inputStream);
      return createReader(reader, encoding.name());
   }

   private static BufferedInputStream wrapWithBom(InputStream inputStream) throws IOException {
      return new BufferedInputStream(BomInputStreamFactory.create(inputStream));
   }

   private static XMLStreamReader createReader(BufferedInputStream reader, String encoding) throws XMLStreamException, IOException {
      XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
      // Coalescing merges adjacent text into one event; the parser does not process DTDs or
      // resolve external entities.
      xmlInputFactory.setProperty("javax.xml.stream.isCoalescing", Boolean.TRUE);
      xmlInputFactory.setProperty("javax.xml.stream.supportDTD", Boolean.FALSE);
      xmlInputFactory.setProperty("javax.xml.stream.isSupportingExternalEntities", Boolean.FALSE);
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(reader, encoding));
      // The parser sees the text only after the whitespace is skipped, because an XML declaration
      // must come first.
      skipLeadingWhitespace(bufferedReader);
      return xmlInputFactory.createXMLStreamReader(bufferedReader);
   }

   // Tries to parse the first event with the given encoding, then rewinds the stream
   private static boolean testEncoding(BufferedInputStream reader, String testEncoding) throws IOException {
      // 32 KB, converted to bytes, is the mark limit; if the trial reader and its
      // InputStreamReader buffering read past it, reset may throw IOException.
      int markReadLimit = (int)DigitalStorageConversions.convert(32.0D, DigitalStorageConversions.Unit.KB, DigitalStorageConversions.Unit.BYTES);
      reader.mark(markReadLimit);
      boolean result = false;

      try {
         logger.debug("Testing encoding: " + testEncoding);
         XMLStreamReader test = createReader(reader, testEncoding);
         if (canReadFirstEvent(testEncoding, test)) {
            result = true;
         }
      } catch (XMLStreamException e) {
         logger.warn("Exception creating XMLStreamReader with encoding " + testEncoding);
      }

      // The rewind runs on success and failure alike, so the next candidate and the final reader
      // both start at the marked position.
      reader.reset();
      return result;
   }

   /**
    * Success means one call to next completed without XMLStreamException. A stream with no next
    * event counts as success. The reader is closed in either case.
    */
   private static boolean canReadFirstEvent(String testEncoding, XMLStreamReader test) {
      boolean result = true;

      try {
         if (test.hasNext()) {
            test.next();
         }
      } catch (XMLStreamException e) {
         logger.debug("Failed to read first event using encoding " + testEncoding + " " + e, e);
         result = false;
      }

      try {
         test.close();
      } catch (XMLStreamException e) {
         logger.info("Failed to close stream" + e, e);
      }

      return result;
   }

   /**
    * Peeks up to 500 chars and then rewinds. For "  <a/>", get stops after '<' with position 3, so
    * skip(2) drops the spaces. On empty input the zero char is not whitespace, so nothing is
    * skipped.
    */
   private static void skipLeadingWhitespace(BufferedReader reader) throws IOException {
      reader.mark(500);
      CharBuffer chars = CharBuffer.allocate(500);
      reader.read(chars);
      reader.reset();
      chars.rewind();

      while(Character.isWhitespace(chars.get())) {
         ;
      }

      // position is one past the first non-whitespace char because get consumed it, hence the
      // minus one.
      reader.skip((long)(chars.position() - 1));
   }

   static {
      ENCODINGS = Arrays.asList(StandardCharsets.UTF_8.name(), StandardCharsets.UTF_16.name(), StandardCharsets.UTF_16BE.name(), StandardCharsets.UTF_16LE.name());
   }
}
