/*
 * Pulls StAX events from an XML sitemap and builds one SiteMapUrl per call to parse, from a url
 * start tag to its end tag. The reader is created on the first parse and kept, so later calls
 * resume after the previous url and return the next one, or empty once the stream runs out. A
 * stack of lower-cased open element names gives the handlers their context: startElement pushes,
 * endElement pops, and characters places text by the current element and its parent. ParseState
 * carries the url and image under construction between handlers within one call.
 */
package uk.co.mivotor.utils.P;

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

public class SiteMapParser implements SiteMapSource<SiteMapUrl>
{
    private static final Logger logger = LogManager.getLogger(SiteMapParser.class);

    /* Names of SiteMap elements that are open, used for context */
    private final LinkedList<String> elementNames;
    private final InputStream inputStream;
    private final Charset charset; // Optional: may be null
    private XMLStreamReader reader;

    public SiteMapParser(final InputStream inputStream)
    {
        this(inputStream, null);
    }

    private SiteMapParser(final InputStream inputStream, final Charset charset)
    {
        super();
        this.elementNames = new LinkedList<>();
        this.inputStream = inputStream;
        this.reader = null;
        this.charset = charset;
    }

    public final Optional<SiteMapUrl> parse()
    {
        final ParseState state;

        try
        {
            openReader();

            state = new ParseState();


            // Stops as soon as a url has been closed, leaving the reader just after that end tag
            // for the next call; other event types such as comments are ignored.
            while (reader.hasNext() && !state.done)
            {
                switch (reader.next())
                {
                    case XMLStreamConstants.CHARACTERS:
                        logger.debug("CHARACTERS");
                        characters(state);
                        break;

                    case XMLStreamConstants.START_ELEMENT:
                        logger.debug(() -> "START_ELEMENT: " + reader.getLocalName());
                        startElement(state);
                        break;


                    case XMLStreamConstants.END_ELEMENT:
                        logger.debug(() -> "END_ELEMENT: " + reader.getLocalName());
                        endElement(state);
                        break;
                }
            }

            logger.debug(() -> "Returning siteMapUrl: " + state.url);

            // Empty when no url start tag was seen before the stream ended.
            return Optional.ofNullable(state.url);
        }
        catch (final Throwable e)
        {
            // sneakyThrow always throws, so this throw only satisfies the compiler; checked XML
            // and I/O exceptions reach the caller unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() throws IOException, XMLStreamException
    {
        // The reader and the input stream are closed only if parse opened a reader; resetting
        // reader to null makes a second close do nothing.
        if (reader != null)
        {
            reader.close();
            reader = null;

            inputStream.close();
        }
    }

    private void startElement(final ParseState state)
    {
        // Local names drop namespace prefixes, so image:image and image:loc are matched as image
        // and loc.
        elementNames.add(reader.getLocalName().toLowerCase());

        /* Within Url block */
        if (isCurrent("url"))
        {
            logger.debug("Reading start of url tag");

            state.url = new SiteMapUrl();
        }
        else if (state.url != null)
        {
            if (isCurrent("link"))
            {
                parseHreflang(state.url).ifPresent(hreflang -> {
                    state.url.addHreflang(hreflang);
                });
            }
            else
            {
                if (isCurrent("image"))
                {
                    // Starts an empty image whose loc is filled by a nested loc element and which
                    // is attached to the url on the image end tag.
                    state.image = new SiteMapImage("");
                }
            }
        }
    }

    private void characters(final ParseState state)
    {
        final String value;

        // Whitespace between tags gives empty text and is dropped by the checks below; for
        // example, text after </loc> inside url sees the stack [..., url], where the current
        // element is url and the parent is not url or image.
        value = reader.getText().trim();

        if (state.url != null)
        {
            // Example: in <url><loc>X</loc>, the stack is [..., url, loc], so the parent is url,
            // the current element is loc, and X becomes the url loc.
            if (isParent("url"))
            {
                if (isCurrent("loc"))
                {
                    state.url.setLoc(value);
                }
                else if (isCurrent("changefreq"))
                {
                    state.url.setChangeFreq(value);
                }
                else if (isCurrent("lastmod"))
                {
                    state.url.setLastMod(value);
                }
                else if (isCurrent("priority"))
                {
                    state.url.setPriority(value);
                }
            }
            else if (isParent("image"))
            {
                if (state.image != null)
                {
                    if (isCurrent("loc"))
                    {
                        state.image.setLoc(value);
                    }
                }
            }
        }
    }

    private void endElement(final ParseState state)
    {
        if (isCurrent("url") && state.url != null)
        {
            // Ends the loop in parse after this event, while the url end tag is still popped
            // below.
            state.done = true;
        }
        else if (isCurrent("image") && state.url != null && state.image != null)
        {
            state.url.addImage(state.image);
        }

        assert elementNames.peekLast().equalsIgnoreCase(reader.getLocalName());
        elementNames.removeLast();
    }

    private void openReader() throws IOException, XMLStreamException
    {
        if (reader == null)
        {
            if (charset == null)
            {
                reader = uk.co.mivotor.utils.ab.XmlStreamReaderFactory.readerFor(inputStream);
            }
            else
            {
                reader = uk.co.mivotor.utils.ab.XmlStreamReaderFactory.readerFor(inputStream, charset);
            }
        }
    }

    private boolean isParent(final String value)
    {
        // Needs at least two open elements; the parent is the second-to-last name on the stack.
        if (elementNames.size() >= 2 && value.equalsIgnoreCase(elementNames.get(elementNames.size() - 2)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean isCurrent(final String value)
    {
        return value.equalsIgnoreCase(elementNames.peekLast());
    }

    private Optional<SiteMapHreflang> parseHreflang(final SiteMapUrl siteMapUrl)
    {
        final Optional<SiteMapHreflang> rc;
        final String rel;
        final String hreflang;
        final String href;

        rc = Optional.empty();

        rel = reader.getAttributeValue(null, "rel");
        hreflang = reader.getAttributeValue(null, "hreflang");
        href = reader.getAttributeValue(null, "href");

        logger.debug(() -> "siteMapUrl: " + siteMapUrl + ", rel:" + rel + ", hreflang:" + hreflang + ", href:" + href);

        // Only rel=alternate links that carry both hreflang and href produce an entry; all others
        // give empty and are skipped.
        if ("alternate".equalsIgnoreCase(rel) && hreflang != null && href != null)
        {
            return Optional.of(new SiteMapHreflang(hreflang, href));
        }

        return rc;
    }

    /* Rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
