/*
 * Evaluates XPath expressions against a page's HTML, parsed once in the constructor into a W3C
 * DOM, and hands the evaluation itself to the xpath package's extractValues. A parse failure is
 * recorded rather than thrown, and every later extract call reports it as a single error message.
 * Validation is delegated as well and needs no page.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import uk.co.mivotor.seospider.html2.HtmlParser;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.xpath.XPathItemConverter;

public class XPathExtractor implements Extractor {

    /**
     * Loaded once from Messages when the class is initialised.
     */
    private static String parseErrorMessage = Messages.get("configuration.custom.extraction.error_parsing_html");

    private final static Logger logger = LogManager.getLogger(XPathExtractor.class);

    private final String url;
    private Document mDoc = null;
    /**
     * Set only by the constructor. Once it is true, extract returns the parse error message
     * whatever the expression.
     */
    private boolean parseFailed = false;

    public XPathExtractor(String url, String rawHtml) {
        this.url = url;
        try {
            logger.debug(() -> "XPath Custom Extractor created for url: " + url + ", with html: " + rawHtml);
            mDoc = HtmlParser.parse(rawHtml);
            logger.debug(() -> "mDoc: " + XPathItemConverter.documentToString(mDoc));
        } catch (ParserConfigurationException | RuntimeException | StackOverflowError e) {
            logger.warn("Failed to parse html for url: {}", url, e);
            parseFailed = true;
        }
    }

    @Override
    public final List<String> extract(String xPath, DataType dataType, String attribute, int maxResultCount) {
        List<String> result = new ArrayList<>();
        if (parseFailed) {
            result.add(parseErrorMessage);
            return result;
        }
        // An empty expression gives an empty list, which ExtractionDispatcher turns into one empty
        // string.
        if (mDoc != null && !xPath.isEmpty()) {
            result = evaluate(xPath, dataType, maxResultCount);
        }
        return result;
    }

    private List<String> evaluate(String xPath, DataType dataType, int maxResultCount) {
        List<String> result = new ArrayList<>();
        try {
            logger.debug(() -> "Executing XPath: " + xPath);
            result = uk.co.mivotor.seospider.xpath.XPathExtractor.extractValues(mDoc, xPath, dataType, maxResultCount);
        } catch(SaxonApiException | RuntimeException e) {
            logger.info("Failed to perform extraction on url: {} using xPath: '{}' with data type {}", url, xPath, dataType, e);
            // A failing function-value expression yields an empty list rather than the
            // invalid-config marker. Other data types get the marker as their single result.
            if (dataType != DataType.FUNCTION_VALUE) {
                result.add(ExtractionDispatcher.INVALID_CONFIG);
            }
        }
        return result;
    }

    /**
     * Tests if configuration makes sense.
     * Note: if not stated otherwise, testing relates to syntax only.
     */
    @Override
    public final ExtractionConfigStatus validate(String expression, DataType dataType) {
        return uk.co.mivotor.seospider.xpath.CustomExtractionValidator.validate(expression, dataType);
    }
}
