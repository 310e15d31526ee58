/*
 * Runs XPath extractions on one page. The HTML is converted into a DOM document once, in the
 * constructor. Parse failure is recorded in a flag that every later extraction reports as an error
 * row. Expression checking is delegated elsewhere and does not use the page.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import seo.spider.config.id1702790497;

public class XPathExtractor implements id945878610 {

	private static String ERROR_PARSING_HTML_MESSAGE = uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("configuration.custom.extraction.error_parsing_html");

	private static final Logger LOG = LogManager.getLogger(XPathExtractor.class);

	private final String url;
	private Document document = null;
	private boolean parseFailed = false;

	/**
	 * A StackOverflowError is caught as well, so that failing to parse the page marks the
	 * extractor as failed instead of ending the crawl thread.
	 */
	public XPathExtractor(final String url, final String html) {
		this.url = url;

		try {
			final String inner = html;
			LOG.debug(() -> "XPath Custom Extractor created for url: " + this.url + ", with html: " + inner);
			document = uk.co.mivotor.seospider.o.id142006137.id1986286646(html);
			final Document outer = document;
			LOG.debug(() -> "mDoc: " + uk.co.mivotor.seospider.S.id142006137.id1986286646(outer));
		} catch (ParserConfigurationException | RuntimeException | StackOverflowError e) {
			LOG.warn("Failed to parse html for url: {}", this.url, e);
			parseFailed = true;
		}
	}

	@Override
	public final List<String> id1986286646(final String expression, final CustomExtractionInfo$DataType mode,
			final String attributeName, final int limit) {
		List<String> ret = new ArrayList<>();
		// The failure flag is checked first. After a failed parse, each call returns a single
		// error message row, whatever the expression is.
		if (parseFailed) {
			ret.add(ERROR_PARSING_HTML_MESSAGE);
		} else if (document != null && !expression.isEmpty()) {
			ret = extractNodes(expression, mode, limit);
		}
		return ret;
	}

	private List<String> extractNodes(final String expression, final CustomExtractionInfo$DataType mode,
			final int limit) {
		List<String> ret = new ArrayList<>();
		try {
			LOG.debug(() -> "Executing XPath: " + expression);
			ret = uk.co.mivotor.seospider.S.id406866189.id1986286646(document, expression, mode, limit);
		} catch (SaxonApiException | RuntimeException e) {
			LOG.info("Failed to perform extraction on url: {} using xPath: '{}' with data type {}", url, expression, mode, e);
			// A failed FUNCTION_VALUE query returns an empty list. For any other mode, the
			// invalid-config message is added as a row.
			if (mode != CustomExtractionInfo$DataType.FUNCTION_VALUE) {
				ret.add(CustomExtractionRunner.INVALID_CONFIG_MESSAGE);
			}
		}
		return ret;
	}

	@Override
	public final id1702790497 id1986286646(final String expression,
			final CustomExtractionInfo$DataType dataType) {
		// Validation only needs the expression and data type, so no parsed document is required.
		return uk.co.mivotor.seospider.S.id234677204.id1986286646(expression, dataType);
	}
}
