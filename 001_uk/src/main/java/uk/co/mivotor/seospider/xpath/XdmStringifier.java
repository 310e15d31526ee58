/*
 * Converts Saxon XDM values and DOM documents to strings for the extraction code in this package.
 * A static DocumentBuilder from the shared processor wraps a DOM Document as an XdmNode so Saxon
 * can serialize it, and unwrapNode gets the DOM node back from a wrapped node. extractItemText is
 * the node path for the HTML and text data types and goes through ExtractionVisitor. itemToText is
 * the any-item path for function values and recurses into maps and arrays through valueToString
 * and adaptive serialization. Both of them finish by decoding HTML entities.
 */
package uk.co.mivotor.seospider.xpath;

import java.io.StringWriter;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.dom.DOMNodeWrapper;
import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.Serializer.Property;
import net.sf.saxon.s9api.XdmArray;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmFunctionItem;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmMap;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmValue;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import seo.spider.extraction.CustomExtractionInfo;

public final class XdmStringifier {
    private static final Logger logger = LogManager.getLogger(XdmStringifier.class);
    /**
     * Created once when the class loads and shared by every wrapDocument call.
     */
    private static final DocumentBuilder documentBuilder = SaxonProcessors.processor().newDocumentBuilder();
    private XdmStringifier() {
    }

    /**
     * Produces indented XML with a declaration, not HTML output; any failure leaves the empty
     * string as the result.
     */
    public static String serializeDocument(final Document document) {
        String html = "";
        try {
            final StringWriter stringWriter = new StringWriter();
            final Serializer serializer = SaxonProcessors.processor().newSerializer(stringWriter);
            serializer.setOutputProperty(Property.OMIT_XML_DECLARATION, "no");
            serializer.setOutputProperty(Property.METHOD, "xml");
            serializer.setOutputProperty(Property.INDENT, "yes");
            serializer.setOutputProperty(Property.ENCODING, "UTF-8");
            final XdmNode xdmDocument = wrapDocument(document);
            serializer.serializeNode(xdmDocument);

            html = stringWriter.getBuffer().toString();
        } catch (final SaxonApiException | RuntimeException e) {
            logger.warn("Failed to toString document", e);
        }

        return html;
    }

    static XdmNode wrapDocument(final Document doc) {
        final DOMSource source = new DOMSource(doc);
        return XdmStringifier.documentBuilder.wrap(source);
    }

    /**
     * Returns the text of the given node.
     * If node is an attribute, it returns the attribute value.
     * Otherwise the node is rendered according to the given data type.
     * Items that are not nodes are rejected.
     */
    static String extractItemText(final XdmItem xdmItem, final CustomExtractionInfo.DataType dataType) {
        logger.debug("xdmItem: {}", xdmItem);
        String resultValue;
        if (xdmItem instanceof final XdmNode xdmItemNode) {
            // Attributes give their value whatever the data type, so //a/@href yields the link
            // target and not a serialized attribute.
            if (xdmItemNode.getNodeKind() == XdmNodeKind.ATTRIBUTE) {
                resultValue = xdmItemNode.getStringValue();
            } else {
                final ExtractionVisitor extractionVisitor = new ExtractionVisitor(dataType, xdmItemNode);
                resultValue = extractionVisitor.getResult();
            }
        } else {
            logger.warn("Illegal XdmItem type: {}", xdmItem.getClass().getName());
            // Atomic values, maps and arrays are refused here; only the FUNCTION_VALUE path
            // through itemToText accepts them.
            throw new IllegalArgumentException("XPath function return type is incompatible with this data type");
        }

        // The result is unescaped a second time after the visitor's own unescape, so doubly
        // escaped text such as "&amp;amp;" becomes "&".
        return StringEscapeUtils.unescapeHtml4(resultValue);
    }

    private static String arrayToString(final XdmArray array) {
        // Members are joined with commas inside brackets; adaptive output quotes strings, so an
        // array of 1 and "a" gives [1,"a"].
        return array.asList().stream()
                .map(XdmStringifier::valueToString)
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String mapToString(final XdmMap map) {
        // Sorting by the key's toString keeps the output independent of map order; keys go through
        // itemToText without quotes, so map{"b":2,"a":1} gives map{a:1,b:2}.
        return map.entrySet().stream()
                .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
                .map(entry -> itemToText(entry.getKey()) + ":" + valueToString(entry.getValue()))
                .collect(Collectors.joining(",", "map{", "}"));
    }

    private static String valueToString(final XdmValue value) {
        // Maps and arrays recurse so that nested members keep this format, and everything else,
        // including sequences and nodes, is serialized adaptively.
        return switch (value) {
            case final XdmMap xdmMap -> mapToString(xdmMap);
            case final XdmArray xdmArray -> arrayToString(xdmArray);
            default -> serializeValue(value);
        };
    }

    private static String serializeValue(final XdmValue value) {
        try {
            final StringWriter writer = new StringWriter();
            final Serializer serializer = SaxonProcessors.processor().newSerializer(writer);
            serializer.setOutputProperty(Property.METHOD, "adaptive");
            serializer.setOutputProperty(Property.INDENT, "no");
            serializer.serializeXdmValue(value);
            return writer.toString();
        } catch (final SaxonApiException e) {
            logger.warn("Failed to serialize XPath map/array member value", e);
            // If serialization fails, the value's own toString is returned so that one member does
            // not fail the whole map or array.
            return value.toString();
        }
    }

    static String itemToText(final XdmItem xdmItem) {
        logger.debug("xdmItem: {}", xdmItem);
        final String valueToConvert = switch (xdmItem) {
            // A non-attribute node is stringified as serialized markup, not as its text content.
            case XdmNode xdmNode -> {
                if (xdmNode.getNodeKind() == XdmNodeKind.ATTRIBUTE) {
                    yield xdmNode.getStringValue();
                }
                // Saxon serializes fragments automatically as XML
                yield xdmNode.toString();
            }
            case XdmArray xdmArray -> arrayToString(xdmArray);
            case XdmMap xdmMap -> mapToString(xdmMap);
            case XdmAtomicValue xdmAtomicValue -> xdmAtomicValue.toString();
            case XdmFunctionItem xdmFunctionItem -> xdmFunctionItem.toString();
            default -> {
                // Any other item kind throws an unchecked exception that reaches the caller
                // uncaught.
                logger.warn("Unsupported XPath function return type: {}", xdmItem.getClass().getName());
                throw new UnsupportedOperationException("Unsupported XPath function return type");
            }
        };

        final String stringifiedValue = valueToConvert;
        // html entities in the selected text are still escaped e.g. "&" => "&amp;", so unescape them
        return StringEscapeUtils.unescapeHtml4(stringifiedValue);
    }

    static Node unwrapNode(final XdmNode xdmNode) {
        // A node that does not come from a wrapped DOM tree throws ClassCastException, which
        // OutermostNodes catches around its calls.
        return ((DOMNodeWrapper) xdmNode.getUnderlyingNode()).getUnderlyingNode();
    }
}
