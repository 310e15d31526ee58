package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;

import uk.co.mivotor.seospider.html2.HtmlParser;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.xpath.CustomExtractionValidator;
import uk.co.mivotor.seospider.xpath.XdmStringifier;

/**
 * Performs extraction using XPath. Stateful - handles parsing of the html document, so a new
 * XPathExtractor should be created for each set of extractions you need to perform.
 */
public class XPathExtractor implements Extractor {
	/**
	 * Not final and looked up once per class load, so the language in force then is used for every
	 * later message.
	 */
	private static String parseErrorMessage = Messages.translate("configuration.custom.extraction.error_parsing_html");

	private static final Logger LOG = LogManager.getLogger(XPathExtractor.class);

	private final String url;

	/**
	 * The parsed page, or null if parsing the html failed.
	 */
	private Document document = null;

	private boolean parseFailed = false;

	/**
	 * Creates a XPathExtractor for the url and html.
	 *
	 * @param url        The url the html was crawled from
	 * @param pageHtml The html to run xpath extraction on
	 */
	public XPathExtractor(String url, String pageHtml) {
		this.url = url;
		// Logs the full page html when debug is on; the supplier avoids building the string
		// otherwise.
		LOG.debug(() -> "XPath Custom Extractor created for url: " + url + ", with html: " + pageHtml);
		try {
			document = HtmlParser.parse(pageHtml);
		} catch (RuntimeException | StackOverflowError e) {
			LOG.warn("Failed to parse html for url: {}", url, e);
			parseFailed = true;
		}

		if (LOG.isDebugEnabled() && document != null) {
			LOG.debug("mDoc: {}", XdmStringifier.serializeDocument(document));
		}
	}

	@Override
	public final List<String> extract(String expression, DataType dataType, String attribute, int queryLimit) {
		List<String> result = new ArrayList<>();
		// A failed parse turns every rule on this page into the parse error message.
		if (parseFailed) {
			result.add(parseErrorMessage);
		} else if (document != null) {
			if (!expression.isEmpty()) {
				result = evaluate(expression, dataType, queryLimit);
			}
		}

		return result;
	}

	/**
	 * Runs an XPath expression and returns the result
	 *
	 * @param expression The XPath expression, i.e. /html/head/title
	 * @return Value found by running the expression on the document
	 */
	private List<String> evaluate(String expression, DataType dataType, int queryLimit) {
		List<String> result = new ArrayList<>();

		try {
			LOG.debug(() -> "Executing XPath: " + expression);
			result = uk.co.mivotor.seospider.xpath.XPathExtractor.extractValues(this.document, expression, dataType, queryLimit);
		} catch (Exception e) {
			LOG.info("Failed to perform extraction on url: {} using xPath: '{}' with data type {}",
					url, expression, dataType, e);
			// For FUNCTION_VALUE a failed evaluation yields an empty list, which
			// ExtractorDispatcher pads to "".
			if (dataType != DataType.FUNCTION_VALUE) {
				result.add(ExtractorDispatcher.invalidConfigMessage);
			}
		}

		return result;
	}

	@Override
	public final ValidationResult validate(String expression, DataType dataType) {
		return CustomExtractionValidator.validateExtraction(expression, dataType);
	}
}
