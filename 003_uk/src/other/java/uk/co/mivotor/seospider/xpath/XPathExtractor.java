/*
 * Public entry for running an XPath over a DOM document and turning the result sequence into
 * strings. extractValues converts items one by one according to the data type, while
 * extractInnerHtml passes the whole node-set to NodeSetHtmlCollector so nested matches are
 * reported once. Its logger is package-visible because the collector logs through it.
 */
package uk.co.mivotor.seospider.xpath;

import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.s9api.XdmValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;

public final class XPathExtractor {
    static final Logger log = LogManager.getLogger(XPathExtractor.class);

    private XPathExtractor() {
    }

    public static List<String> extractValues(Document document, String xpath,
            DataType dataType, int limit) {
        XdmValue queryResults = XPathEngine.evaluate(xpath, document);
        // Function values always give at least one entry: an empty result becomes a single empty
        // string, whereas the other data types return an empty list. Only the first limit items
        // are converted, and a limit of zero or less converts none.
        if (dataType == CustomExtractionInfo.DataType.FUNCTION_VALUE) {
            List<String> values = new ArrayList<>();
            if (queryResults.isEmptySequence()) {
                values.add("");
            } else {
                final int itemCount = Math.min(queryResults.size(), limit);
                for (int i = 0; i < itemCount; i++) {
                    values.add(XPathItemConverter.itemToString(queryResults.itemAt(i)));
                }
            }
            return values;
        } else {
            List<String> values = new ArrayList<>();
            if (!queryResults.isEmptySequence()) {
                final int itemCount = Math.min(queryResults.size(), limit);
                for (int i = 0; i < itemCount; i++) {
                    values.add(XPathItemConverter.itemToText(queryResults.itemAt(i), dataType));
                }
            }
            return values;
        }
    }

    public static List<String> extractInnerHtml(Document document, String xpath) {
        XdmValue dedupedQueryResults = XPathEngine.evaluate(xpath, document);
        return NodeSetHtmlCollector.collectInnerHtml(dedupedQueryResults);
    }
}
