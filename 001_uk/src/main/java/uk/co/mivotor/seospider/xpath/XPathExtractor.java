/*
 * Runs an XPath against a DOM Document through SaxonProcessors and turns the result into strings.
 * extractValues branches on the data type: FUNCTION_VALUE stringifies any kind of item, while the
 * other types require nodes and render each one through XdmStringifier.extractItemText. Both
 * branches are capped at maxExtractions. extractInnerHtml takes no cap here and uses
 * OutermostNodes for nested-match filtering and its 1000-item limit. The logger is package-visible
 * so that OutermostNodes can share it.
 */
package uk.co.mivotor.seospider.xpath;

import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.s9api.XdmValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

import seo.spider.extraction.CustomExtractionInfo;

public final class XPathExtractor {
    static final Logger logger = LogManager.getLogger(XPathExtractor.class);

    private XPathExtractor() {
    }

    /**
     * Evaluates the xpath against the document and returns at most maxExtractions results as text.
     */
    public static List<String> extractValues(final Document document, final String xpath,
                                             final CustomExtractionInfo.DataType type, final int maxExtractions) {
        final XdmValue queryResults = SaxonProcessors.evaluate(xpath, document);

        // Only function values may be atomic values, maps or arrays; the other types throw
        // IllegalArgumentException in extractItemText when they meet an item that is not a node.
        if (type == CustomExtractionInfo.DataType.FUNCTION_VALUE) {
            return getEvaluatedValuesAsString(queryResults, maxExtractions);
        }

        return extractItems(queryResults, type, maxExtractions);
    }

    public static List<String> extractInnerHtml(final Document document, final String xpath) {
        final XdmValue results = SaxonProcessors.evaluate(xpath, document);
        return OutermostNodes.collect(results);
    }

    // an empty result yields a single empty value
    private static List<String> getEvaluatedValuesAsString(final XdmValue values, final int maxExtractions) {
        final List<String> result = new ArrayList<>();
        if (values.isEmptySequence()) {
            result.add("");
        } else {
            // With 5 items and a max of 3, items 0 to 2 are kept; a zero or negative max gives an
            // empty list even when there are matches.
            final int count = Math.min(values.size(), maxExtractions);
            for (int i = 0; i < count; i++) {
                result.add(XdmStringifier.itemToText(values.itemAt(i)));
            }
        }
        return result;
    }

    private static List<String> extractItems(final XdmValue values, final CustomExtractionInfo.DataType type,
                                             final int maxExtractions) {
        final List<String> result = new ArrayList<>();
        // Unlike function values, an empty node result gives an empty list rather than a single
        // empty string.
        if (!values.isEmptySequence()) {
            final int count = Math.min(values.size(), maxExtractions);
            for (int i = 0; i < count; i++) {
                result.add(XdmStringifier.extractItemText(values.itemAt(i), type));
            }
        }
        return result;
    }
}
