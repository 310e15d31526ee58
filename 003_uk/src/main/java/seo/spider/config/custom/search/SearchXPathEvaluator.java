/*
 * Parses an HTML string into a DOM document and runs an XPath over it, returning the inner HTML of
 * each match as a list of strings. Any exception or stack overflow during parsing or evaluation is
 * logged and turned into an empty list rather than propagated.
 */
package seo.spider.config.custom.search;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import uk.co.mivotor.seospider.html2.HtmlParser;
import uk.co.mivotor.seospider.xpath.XPathExtractor;

/**
 * Evaluates a string of HTML with a given XPath and returns the matching content as strings.
 */
public final class SearchXPathEvaluator {
	private static final Logger LOGGER = LogManager.getLogger(SearchXPathEvaluator.class);

	private SearchXPathEvaluator() {
		// Only static methods
	}

	public static List<String> evaluate(final String xPathValue, final String html) {
		// Returned unchanged when parsing or extraction fails, so a failure looks the same to the
		// caller as no matches.
		List<String> matches = new ArrayList<>();

		try {
			Document doc = HtmlParser.parse(html);
			matches = XPathExtractor.extractInnerHtml(doc, xPathValue);

		} catch (Exception | StackOverflowError e) {
			LOGGER.error("Failed to evaluate document with XPath '{}'", xPathValue, e);
		}

		return matches;
	}
}
