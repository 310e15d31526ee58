/*
 * Pulls sitemap url entries one at a time from an XML stream, using a pull parser that is created
 * on the first read. Each readNextEntry call advances the parser until a url element closes,
 * keeping a stack of open element names so that text is routed by its current and parent tag.
 * Alternate links become hreflang entries, and image locs are attached when their image element
 * closes. The parser and the element stack persist between calls, so each call resumes where the
 * previous one stopped.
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

import uk.co.mivotor.utils.xml.XMLStreamReaderFactory;

/**
 * <p>
 * The {@link SiteMapFileReader} reads site map urls from a URLSet provided from the {@link InputStream}.
 * </p>
 */
public class SiteMapFileReader implements SiteMapReader<SiteMapUrl> {
	private static final Logger logger = LogManager.getLogger(SiteMapFileReader.class);
	/**
	 * Stack of open element local names, lowercased. It is pushed on each start tag and popped on
	 * each end tag, and it survives across readNextEntry calls.
	 */
	private final LinkedList<String> elements = new LinkedList<String>();
	private final InputStream inputStream;
	private final Charset charset;
	private XMLStreamReader xmlReader;

	public SiteMapFileReader(final InputStream stream) {
		this(stream, null);
	}

	public SiteMapFileReader(final InputStream stream, final Charset cs) {
		inputStream = stream;
		xmlReader = null;
		charset = cs;
	}

	@Override
	@SuppressWarnings({ "PMD.NcssCount", "PMD.CyclomaticComplexity" })
	public Optional<SiteMapUrl> readNextEntry() throws XMLStreamException, IOException {
		// The parser is built lazily, so constructing the reader does not read the stream; with a
		// null charset the factory is called without one.
		if (xmlReader == null) {
			if (charset == null) {
				xmlReader = XMLStreamReaderFactory.create(inputStream);
			} else {
				xmlReader = XMLStreamReaderFactory.create(inputStream, charset);
			}
		}
		// State is fresh on every call, and url stays null until a url start tag appears, so once
		// the input is exhausted the result is Optional.empty().
		final ParseState state = new ParseState();

		while (xmlReader.hasNext() && !state.done) {
			switch (xmlReader.next()) {
				case XMLStreamConstants.START_ELEMENT -> {
					logger.debug(() -> "START_ELEMENT: " + xmlReader.getLocalName());
					elements.add(xmlReader.getLocalName().toLowerCase());

					if (isCurrent("url")) {
						logger.debug("Reading start of url tag");
						state.url = new SiteMapUrl();
					} else if (state.url != null) {
						if (isCurrent("link")) {
							var siteMapUrl = state.url;
							var rel = xmlReader.getAttributeValue(null, "rel");
							var hreflang = xmlReader.getAttributeValue(null, "hreflang");
							var href = xmlReader.getAttributeValue(null, "href");
							logger.debug(() -> "siteMapUrl: " + siteMapUrl + ", rel:" + rel + ", hreflang:" + hreflang + ", href:" + href);
							Optional<SitemapHreflang> hreflandXmlEntry = Optional.empty();
							// The link is kept only for rel "alternate" (any case) with both
							// hreflang and href present; for example, rel="canonical" is skipped.
							if ("alternate".equalsIgnoreCase(rel) && hreflang != null && href != null) {
								hreflandXmlEntry = Optional.of(new SitemapHreflang(hreflang, href));
							}
							hreflandXmlEntry.ifPresent(hreflandXml -> state.url.addHreflang(hreflandXml));
						} else if (isCurrent("image")) {
							// The image starts with an empty loc, which is filled later from its
							// loc child's text.
							state.image = new SiteMapImage("");
						}
					}
				}
				case XMLStreamConstants.CHARACTERS -> {
					logger.debug("CHARACTERS");
					final String content = xmlReader.getText().trim();

					if (state.url != null) {
						// The parent check separates a url's own loc from an image's loc: in
						// url>image>loc the parent is image, so the url loc is untouched.
						if (isParent("url")) {
							if (isCurrent("loc")) {
								state.url.setLoc(content);
							} else if (isCurrent("changefreq")) {
								state.url.setChangeFreq(content);
							} else if (isCurrent("lastmod")) {
								state.url.setLastMod(content);
							} else if (isCurrent("priority")) {
								state.url.setPriority(content);
							}
						} else if (isParent("image")) {
							if (state.image != null && isCurrent("loc")) {
								state.image.setLoc(content);
							}
						}
					}
				}
				case XMLStreamConstants.END_ELEMENT -> {
					logger.debug(() -> "END_ELEMENT: " + xmlReader.getLocalName());
					// Setting done stops the loop after this event, leaving the parser just past
					// the closing url tag for the next call.
					if (isCurrent("url") && state.url != null) {
						state.done = true;
					} else if (isCurrent("image") && state.url != null && state.image != null) {
						state.url.addImage(state.image);
					}
					assert elements.peekLast().equalsIgnoreCase(xmlReader.getLocalName());
					elements.removeLast();
				}
				default -> { // Other events are ignored.
				}
			}
		}
		logger.debug(() -> "Returning siteMapUrl: " + state.url);

		return Optional.ofNullable(state.url);
	}

	@Override
	public void close() throws XMLStreamException, IOException {
		// Calling close repeatedly does nothing, and the stream is closed only if a parser was
		// created.
		if (xmlReader != null) {
			xmlReader.close();
			xmlReader = null;
			inputStream.close();
		}
	}

	private boolean isParent(final String tag) {
		// Returns false when fewer than two elements are open.
		if (elements.size() < 2 || !tag.equalsIgnoreCase(elements.get(elements.size() - 2))) {
			return false;
		}
		return true;
	}

	private boolean isCurrent(final String tag) {
		return tag.equalsIgnoreCase(elements.peekLast());
	}

	/**
	 * <p>
	 * Inner utility class to hold state whilst parsing.
	 * </p>
	 */
	private static final class ParseState {
		private boolean done;
		private SiteMapUrl url;
		private SiteMapImage image;

		ParseState() {
			done = false;
			url = null;
			image = null;
		}
	}
}
