/*
 * Runs CSS selector queries with jsoup against one page's HTML. The page is parsed once, when the
 * extractor is built, so every extract call reuses the same Document. extract skips empty
 * expressions. Each matched element then yields either the named attribute's value or the content
 * its DataType selects, read through ElementContentReader. validate checks a selector against an
 * empty document, not the page, and rejects FUNCTION_VALUE.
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
import org.jsoup.select.Selector.SelectorParseException;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Performs extraction using CssSelector
 */
public class CssSelectorExtractor implements Extractor {

	private static final Logger LOG = LogManager.getLogger(CssSelectorExtractor.class);

	/**
	 * Parsed at construction and shared by all later queries, so one instance can serve many
	 * expressions on the same page.
	 */
	private final Document document;
	/**
	 * Used only in the debug log when a selector fails during extraction.
	 */
	private final String url;

	public CssSelectorExtractor(String pageHtml, String url) {
		this.document = Jsoup.parse(pageHtml);
		this.url = url;
	}

	@Override
	public final List<String> extract(String expression, DataType dataType, String attribute, int queryLimit) {
		List<String> result = new ArrayList<>();

		// An empty expression returns an empty list without querying the document.
		if (!expression.isEmpty()) {
			result = extractValues(expression, dataType, attribute, queryLimit);
		}

		return result;
	}

	@Override
	public final ValidationResult validate(String expression, DataType dataType) {
		ValidationResult result = ValidationResult.ofValid();

		if (expression.isEmpty()) {
			result = ValidationResult.ofInvalid(Messages.translate("configuration.custom.extraction.empty_css_path"));
		} else if (dataType == DataType.FUNCTION_VALUE) {
			result = ValidationResult.ofInvalid(
					"FUNCTION_VALUE is only for XPATH. Use INNER_TEXT, INNER_HTML or OUTER_HTML.");
		} else {
			// Selecting against an empty document still parses the selector, so syntax errors
			// surface without any page content.
			Document doc = Jsoup.parse("");

			try {
				doc.select(expression);
			} catch (SelectorParseException | IllegalArgumentException e) {
				result = ValidationResult.ofInvalid(e.getLocalizedMessage());
			} catch (Exception e) {
				result = ValidationResult.ofInvalid(Messages.translate("configuration.custom.extraction.parsing_error"));
			}
		}

		return result;
	}

	private List<String> extractValues(String expression, DataType dataType, String attribute, int queryLimit) {
		List<String> result = new ArrayList<>();

		try {
			Elements elements = document.select(expression);
			LOG.debug(() -> "cssQuery: " + expression + ", attribute: " + attribute
					+ " returned " + elements.size() + " results");

			if (!elements.isEmpty()) {
				for (Element element : elements) {
					// A non-empty attribute overrides dataType. jsoup's attr returns an empty
					// string when the element lacks the attribute, so each match still adds one
					// entry.
					if (attribute.isEmpty()) {
						result.add(new ElementContentReader(dataType, element).extractValue());
					} else {
						result.add(element.attr(attribute));
					}

					// The limit is checked after adding, so with a limit of 0 one value is still
					// returned when anything matches; with a limit of 3 and 10 matches, the first
					// 3 come back in document order.
					if (result.size() >= queryLimit) {
						break;
					}
				}
			}
		} catch (SelectorParseException | IllegalArgumentException e) {
			// A selector error leaves the list as it was, normally empty, and is only logged at
			// debug level.
			LOG.debug("cssQuery: {} for url: {} produced an exception {}", expression, url, e, e);
		}

		return result;
	}
}
