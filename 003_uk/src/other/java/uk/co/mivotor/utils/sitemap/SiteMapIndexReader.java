/*
 * Pulls sitemap index entries from an XML stream one at a time with a StAX reader. The reader is
 * created on the first readNextEntry call, with the given charset if one was passed, and stays
 * open across calls so each call resumes after the previous entry. Each call builds at most one
 * entry from a sitemap element and its loc text; close releases the XML reader and the stream.
 */
package uk.co.mivotor.utils.sitemap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Optional;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.xml.XMLStreamReaderFactory;

public class SiteMapIndexReader implements ItemReader<SiteMapIndexEntry> {

	private static final Logger logger = LogManager.getLogger(SiteMapIndexReader.class);

	private final InputStream stream;

	private final Charset charset;

	private XMLStreamReader xmlReader;

	public SiteMapIndexReader(final InputStream is) {
		this(is, null);
	}

	public SiteMapIndexReader(final InputStream is, Charset charset) {
		this.stream = is;
		this.xmlReader = null;
		this.charset = charset;
	}

	/**
	 * @return the next {@link SiteMapIndexEntry} entry, or Optional.empty if
	 *         end-of-stream
	 */
	@SneakyThrows
	public final Optional<SiteMapIndexEntry> readNextEntry() {

		// Lazy creation keeps the constructor free of parsing; SneakyThrows lets checked XML
		// exceptions escape undeclared.
		if (this.xmlReader == null) {
			if (this.charset == null) {
				this.xmlReader = XMLStreamReaderFactory.create(this.stream);
			} else {
				this.xmlReader = XMLStreamReaderFactory.create(this.stream, this.charset);
			}
		}

		// Fresh state each call, so a loc flag or entry never carries over between entries.
		final ParseState2 state = new ParseState2();

		for (; this.xmlReader.hasNext() && !state.finished; ) {

			switch (this.xmlReader.next()) {

			case XMLStreamConstants.START_ELEMENT:

				logger.debug(() -> "START_ELEMENT: " + this.xmlReader.getLocalName());

				// Reset on every start element, so any element opened after loc clears the flag
				// before later text arrives.
				state.inLoc = isLocElement();

				if (isSitemapElement()) {
					logger.debug("Reading start of sitemap tag");

					// A second sitemap start before its end replaces the earlier unfinished entry.
					state.entry = new SiteMapIndexEntry();
				}
				break;

			case XMLStreamConstants.CHARACTERS:

				logger.debug("CHARACTERS");

				// Text outside a loc, or before any sitemap start, is ignored.
				if (state.inLoc && state.entry != null) {
					state.entry.setLoc(this.xmlReader.getText().trim());
				}
				break;

			case XMLStreamConstants.END_ELEMENT:

				logger.debug(() -> "END_ELEMENT: " + this.xmlReader.getLocalName());

				if (isLocElement()) {
					state.inLoc = false;
				} else if (isSitemapElement() && state.entry != null) {
					// Seen end of sitemap tag and have usable entry -> done!
					state.finished = true;
				}
				break;
			}
		}

		logger.debug(() -> "Returning siteMapUrl: " + state.entry);

		// A partial entry is returned if the document ends mid-sitemap; after the last entry, the
		// next call reaches the end with entry null and returns empty.
		return Optional.ofNullable(state.entry);
	}

	@Override
	public void close() throws IOException, XMLStreamException {
		// A second close does nothing; the input stream is closed only if the XML reader had been
		// created.
		if (this.xmlReader != null) {
			this.xmlReader.close();
			this.xmlReader = null;
			this.stream.close();
		}
	}

	private boolean isLocElement() {
		// Matches local names case-insensitively, ignoring any namespace prefix.
		return "loc".equalsIgnoreCase(this.xmlReader.getLocalName());
	}

	private boolean isSitemapElement() {
		return "sitemap".equalsIgnoreCase(this.xmlReader.getLocalName());
	}

}
