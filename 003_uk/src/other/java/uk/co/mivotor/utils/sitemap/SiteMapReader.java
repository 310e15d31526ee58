/*
 * Reads an XML site-map incrementally and returns one SiteMapEntry per readNextUrl call. Each
 * entry is filled from a url element's loc, changefreq, lastmod and priority text and from its
 * image and alternate-link children. The StAX reader is created on the first call and kept,
 * together with a stack of open element names, so each call resumes where the previous one
 * stopped. Elements are matched by local name, ignoring case and prefix. Once no url element
 * remains, the result is empty. close releases the parser and the input.
 */
package uk.co.mivotor.utils.sitemap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Optional;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.xml.XmlReaderFactory;

public class SiteMapReader implements ItemReader<SiteMapEntry> {
    private final static Logger   logger       = LogManager.getLogger(SiteMapReader.class);
    /**
     * Lower-cased names of the open elements, innermost last. The stack is kept across calls
     * because a call stops mid-document, so outer elements opened by earlier calls stay on it.
     */
    private final LinkedList<String> elementStack = new LinkedList<>();
    private final        InputStream      input;
    private final        Charset          charset;
    private XMLStreamReader reader;

    public SiteMapReader(final InputStream input) {
        this(input, null);
    }

    /**
     * Creates a reader that parses the site-map incrementally, one url entry at a time.
     *
     * @param input
     *         The input stream from which data will be read.
     * @param charset
     *         an optional character set to use when reading the input
     *         data. Auto-detection is used if this parameter is {@code null}.
     */
    public SiteMapReader(final InputStream input, final Charset charset) {
        this.input = input;
        // The XML reader is made lazily by the first readNextUrl call.
        reader = null;
        this.charset = charset;
    }

    /**
     * Reads the next url entry of the site-map.
     *
     * @return the entry, or empty if no further url entry was found.
     * @throws XMLStreamException
     *         Thrown if parsing failed.
     */
    public final Optional<SiteMapEntry> readNextUrl() throws XMLStreamException {
        if (reader == null) {
            if (charset == null) {
                reader = XmlReaderFactory.detectAndCreateReader(input);
            } else {
                reader = XmlReaderFactory.createReader(input, charset);
            }
        }

        ParseState state = new ParseState();

        // Stops at the end of the document or as soon as the current url element closes, leaving
        // the reader positioned for the next call.
        while (reader.hasNext() && !state.done) {
            switch (reader.next()) {

            case XMLStreamConstants.START_ELEMENT:
                logger.debug(() -> "START_ELEMENT: " + reader.getLocalName());

                // The name is pushed before the checks below so that isCurrentTag sees the element
                // just opened. Local names carry no prefix, so an image:loc element is pushed as
                // loc.
                elementStack.add(reader.getLocalName().toLowerCase());
                if (isCurrentTag("url")) {
                    logger.debug("Reading start of url tag");
                    state.siteMapEntry = new SiteMapEntry();
                } else if (state.siteMapEntry != null) {
                    if (isCurrentTag("link")) {
                        SiteMapEntry siteMapUrl = state.siteMapEntry;
                        // A null namespace argument matches the attribute by its local name in any
                        // namespace.
                        String rel = reader.getAttributeValue(null, "rel");
                        String hreflang = reader.getAttributeValue(null, "hreflang");
                        String href = reader.getAttributeValue(null, "href");

                        logger.debug(() -> "siteMapUrl: " + siteMapUrl + ", rel:" + rel + ", hreflang:" + hreflang + ", href:" + href);

                        Optional<ImageSitemapEntry> optImage = Optional.empty();
                        // Only rel="alternate" links that carry both hreflang and href become
                        // entries. A link with rel="canonical", or one with no href, is ignored.
                        if ("alternate".equalsIgnoreCase(rel) && hreflang != null && href != null) {
                            ImageSitemapEntry image = new ImageSitemapEntry(hreflang, href);
                            optImage = Optional.of(image);
                        }

                        optImage.ifPresent(img -> state.siteMapEntry.addImage(img));
                    }

                    else if (isCurrentTag("image")) {
                        // Opens an empty image record here; it gets its location from the text of
                        // a nested loc element.
                        state.imageUrl = new ImageUrl("");
                    }
                }
                break;

            case XMLStreamConstants.END_ELEMENT:
                logger.debug(() -> "END_ELEMENT: " + reader.getLocalName());

                // This runs before the pop below, so the current tag is the element being closed.
                // Closing url ends this call.
                if (isCurrentTag("url") && state.siteMapEntry != null) {
                    state.done = true;

                } else if (isCurrentTag("image") && state.siteMapEntry != null && state.imageUrl != null) {
                    state.siteMapEntry.addImage(state.imageUrl);
                }

                // Checked only when assertions are enabled; every push must pair with a pop of the
                // same name.
                assert (elementStack.peekLast().equalsIgnoreCase(reader.getLocalName()));

                elementStack.removeLast();

                break;

            case XMLStreamConstants.CHARACTERS:
                logger.debug("CHARACTERS");

                String value = reader.getText();
                value = value.trim();

                if (state.siteMapEntry != null) {
                    // Direct children of url fill the entry's fields, so <url><loc>x</loc></url>
                    // sets loc to x.
                    if (isParentTag("url")) {
                        if (isCurrentTag("loc")) {
                            state.siteMapEntry.setLoc(value);
                        } else if (isCurrentTag("changefreq")) {
                            state.siteMapEntry.setChangeFreq(value);
                        } else if (isCurrentTag("lastmod")) {
                            state.siteMapEntry.setLastMod(value);
                        } else if (isCurrentTag("priority")) {
                            state.siteMapEntry.setPriority(value);
                        }

                    } else if (isParentTag("image") && state.imageUrl != null) {
                        if (isCurrentTag("loc")) {
                            state.imageUrl.setLoc(value);
                        }
                    }
                }

                break;

            default:
                break;
            }
        }

        logger.debug(() -> "Returning siteMapUrl: " + state.siteMapEntry);
        return Optional.ofNullable(state.siteMapEntry);
    }

    @Override
    public void close() throws IOException, XMLStreamException {
        // Closing happens only for a reader created by readNextUrl. If no read ever happened,
        // neither the reader nor the input is closed here.
        if (reader != null) {
            reader.close();
            reader = null;
            input.close();
        }
    }

    /**
     * Checks the second-innermost open element, and is false when fewer than two elements are
     * open.
     */
    private boolean isParentTag(String tag) {
        if ((elementStack.size() >= 2) && tag.equalsIgnoreCase(elementStack.get(elementStack.size() - 2))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares with the innermost open element, ignoring case. On an empty stack peekLast gives
     * null, and equalsIgnoreCase then returns false.
     */
    private boolean isCurrentTag(String tag) {
        return tag.equalsIgnoreCase(elementStack.peekLast());
    }
}
