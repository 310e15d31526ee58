/*
 * Runs CSS selector queries against one parsed HTML page and checks selector syntax. The page is
 * parsed with jsoup once in the constructor. Every later extraction call reuses that document.
 * Validation never touches it and works without a page.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.Selector;

import seo.spider.config.id1702790497;

public class CssSelectorExtractor implements id945878610 {

	private static final Logger LOG = LogManager.getLogger(CssSelectorExtractor.class);

	private final Document document;
	private final String url;

	/**
	 * The page is parsed here once, so repeated extractions with different selectors on the same
	 * extractor do not parse again.
	 */
	public CssSelectorExtractor(final String html, final String url) {
		this.document = Jsoup.parse(html);
		this.url = url;
	}

	@Override
	public final List<String> id1986286646(final String expression, final CustomExtractionInfo$DataType mode,
			final String attribute, final int limit) {
		List<String> ret = new ArrayList<>();
		// An empty expression skips the query entirely and yields an empty list rather than
		// matching anything.
		if (!expression.isEmpty()) {
			ret = extractValues(expression, mode, attribute, limit);
		}
		return ret;
	}

	@Override
	public final id1702790497 id1986286646(final String expression,
			final CustomExtractionInfo$DataType dataType) {
		// This starts as the success result and is replaced only when the expression is empty or
		// fails to compile.
		id1702790497 ret = id1702790497.id1986286646();
		if (expression.isEmpty()) {
			ret = id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646
					.id1986286646("configuration.custom.extraction.empty_css_path"));
		} else {
			// A selector is compiled when select runs, so querying an empty document checks syntax
			// alone without needing the real page.
			final Document dummyDoc = Jsoup.parse("");
			try {
				dummyDoc.select(expression);
			} catch (final Selector.SelectorParseException | IllegalArgumentException e) {
				ret = id1702790497.id1986286646(e.getLocalizedMessage());
			} catch (final Exception e) { //treat any other exception as a parsing error
				ret = id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646
						.id1986286646("configuration.custom.extraction.parsing_error"));
			}
		}
		return ret;
	}

	private List<String> extractValues(final String cssQuery, final CustomExtractionInfo$DataType mode,
                                       final String attributeName, final int limit) {
		final List<String> values = new ArrayList<>();
		try {
			final Elements elements = document.select(cssQuery);
			LOG.debug(() -> "cssQuery: " + cssQuery + ", attribute: " + attributeName + " returned " + elements.size() + " results");
			if (!elements.isEmpty()) {
				for (final Element element : elements) {
					// An empty attribute name means the element itself is rendered by mode;
					// otherwise only the attribute value is taken, and jsoup gives an empty string
					// when the attribute is missing.
					if (attributeName.isEmpty()) {
						// Applying the extraction mode to the whole element
						values.add(new ElementTextVisitor(mode, element).extract());
					} else {
						// Looking for a specific attribute value on the element
						final String val = element.attr(attributeName);
						values.add(val);
					}

					// The check runs after adding, so at least one match is always kept. With
					// limit 0 the first element is added, 1 >= 0 breaks, and one value is
					// returned.
					if (values.size() >= limit) {
						break;
					}
				}
			}
		} catch (final Selector.SelectorParseException | IllegalArgumentException e) {
			// an invalid query is only logged and yields no values
			LOG.debug(() -> "cssQuery: " + cssQuery + " for url: " + url + " produced an exception " + e, e);
		}
		return values;
	}
}
