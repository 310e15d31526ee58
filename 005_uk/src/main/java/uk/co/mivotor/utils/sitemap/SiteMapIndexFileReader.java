/*
 * Pulls sitemap index entries one at a time from an XML stream. Each readNextEntry call moves the
 * shared XMLStreamReader forward until a closing sitemap tag completes an entry or the document
 * runs out, then returns that entry, if there is one. The XML reader is only created on the first
 * call, and later calls carry on where the previous call stopped. close releases both the XML
 * reader and the input stream.
 */
package uk.co.mivotor.utils.sitemap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Optional;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.xml.XMLStreamReaderFactory;

public class SiteMapIndexFileReader implements SiteMapReader<SiteMapIndexFileEntry> { 
    private static final Logger logger = LogManager.getLogger(SiteMapIndexFileReader.class);

    private final InputStream inputStream;
    private final Charset charset;

    private XMLStreamReader xmlReader;
    
    public SiteMapIndexFileReader(final InputStream inputStream) {
        // A null charset makes readNextEntry use the factory overload that takes no charset.
        this(inputStream, null);
    }

    public SiteMapIndexFileReader(final InputStream inputStream, final Charset charset) {
        this.inputStream = inputStream;
        this.xmlReader = null;
        this.charset = charset;
    }

    @Override
    public Optional<SiteMapIndexFileEntry> readNextEntry() throws XMLStreamException, IOException {

        // Creating the reader lazily means the constructor does no parsing, and every later call
        // shares this one reader and its position.
        if (xmlReader == null)
        {
            if (this.charset == null)
            {
                this.xmlReader = XMLStreamReaderFactory.create(inputStream);
            }
            else
            {
                this.xmlReader = XMLStreamReaderFactory.create(inputStream, this.charset);
            }
        }

        // Each call starts from fresh state, so inLoc and any half-built entry never carry over
        // from the previous call.
        final ParseState parseState = new ParseState();

        while (xmlReader.hasNext() && !parseState.finished) {
            final int nextEventType = xmlReader.next();

            switch (nextEventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.debug(() -> "START_ELEMENT: " + xmlReader.getLocalName());
                    // This is set on every start tag, so a child element nested inside loc clears
                    // the flag and its text is ignored.
                    parseState.inLoc = isLocElement();

                    if (isSitemapElement()) {
                        logger.debug("Reading start of sitemap tag");
                        // A second sitemap start before a closing tag replaces the earlier
                        // unfinished entry.
                        parseState.entry = new SiteMapIndexFileEntry();
                    }
                    break;

                case XMLStreamConstants.END_ELEMENT:
                    logger.debug(() -> "END_ELEMENT: " + xmlReader.getLocalName());

                    // A closing sitemap tag only stops the loop if a sitemap start was seen during
                    // this call.
                    if (isLocElement()) {
                        parseState.inLoc = false;
                    } else if (isSitemapElement() && parseState.entry != null) {
                        // If we've reached the end of a sitemap element then mark this entry as finished
                        parseState.finished = true;
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    logger.debug("CHARACTERS");

                    // Text outside loc, or before any sitemap start, is skipped; each text event
                    // inside loc passes its trimmed text to setLoc.
                    if (parseState.inLoc && parseState.entry != null) {
                        parseState.entry.setLoc(xmlReader.getText().trim());
                    }
                    break;
            }
        }

        logger.debug(() -> "Returning siteMapUrl: " + parseState.entry);

        // This is empty once the stream holds no further sitemap start. An entry whose closing tag
        // never arrives is still returned when the stream ends.
        return Optional.ofNullable(parseState.entry);
    }

    @Override
    public void close() throws XMLStreamException, IOException {
        // The input stream is only closed if readNextEntry created the XML reader, so closing
        // before any read leaves the stream open.
        if (xmlReader != null) {
            xmlReader.close();
            xmlReader = null;
            inputStream.close();
        }
    }

    /**
     * The match is case-insensitive and uses only the local name, so any namespace prefix is
     * ignored.
     */
    private boolean isLocElement() {
        return SitemapXmlFileConstants.LOC.equalsIgnoreCase(xmlReader.getLocalName());
    }

    private boolean isSitemapElement() {
        return SitemapXmlFileConstants.SITEMAP.equalsIgnoreCase(xmlReader.getLocalName());
    }

    /**
     * Store the state of the parser.
     */
    private static final class ParseState {
        private boolean inLoc = false;
        private boolean finished = false;
        private SiteMapIndexFileEntry entry = null;
    }
}
