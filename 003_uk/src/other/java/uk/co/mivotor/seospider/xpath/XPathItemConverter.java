/*
 * Converts between DOM documents, Saxon XDM items and strings. A DOM document is wrapped by one
 * shared DocumentBuilder so XPath runs over the DOM itself, and unwrapNode relies on that wrapping
 * to reach the DOM node again. itemToText serves the HTML and text data types via
 * NodeTextExtractor, itemToString serves function values, and both decode HTML entities in their
 * result.
 */
package uk.co.mivotor.seospider.xpath;

import java.io.StringWriter;

import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.dom.DOMNodeWrapper;
import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmFunctionItem;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import seo.spider.extraction.CustomExtractionInfo.DataType;

public final class XPathItemConverter {
    private static final Logger log = LogManager.getLogger(XPathItemConverter.class);
    /**
     * Created once from the engine's processor and reused by every wrapDocument call.
     */
    private static final DocumentBuilder documentBuilder =
            XPathEngine.getProcessor().newDocumentBuilder();

    private XPathItemConverter() {
    }

    /**
     * Pretty-prints as XML with a declaration, UTF-8 encoding and four-space indentation; a
     * serialization error is logged and yields an empty string.
     */
    public static String documentToString(Document document) {
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            Serializer serializer = XPathEngine.getProcessor().newSerializer(stringWriter);
            serializer.setOutputProperty(Serializer.Property.OMIT_XML_DECLARATION, "no");
            serializer.setOutputProperty(Serializer.Property.METHOD, "xml");
            serializer.setOutputProperty(Serializer.Property.INDENT, "yes");
            serializer.setOutputProperty(Serializer.Property.ENCODING, "UTF-8");
            serializer.setOutputProperty(Serializer.Property.SAXON_INDENT_SPACES, "4");

            serializer.serializeNode(wrapDocument(document));
            result = stringWriter.getBuffer().toString();
        } catch (SaxonApiException e) {
            log.warn("Failed to toString document", e);
        }
        return result;
    }

    static XdmNode wrapDocument(Document document) {
        DOMSource domSource = new DOMSource(document);
        return documentBuilder.wrap(domSource);
    }

    static String itemToText(XdmItem xdmItem, DataType dataType) {
        log.debug("xdmItem: {}", xdmItem);

        // Attribute nodes give their plain string value whatever the data type, since they have no
        // markup to cut; every other node kind goes through NodeTextExtractor. Atomic values and
        // other non-node items throw, matching the validator's rule that these data types need a
        // node result type.
        if (xdmItem instanceof XdmNode xdmNode) {
            String text;
            if (xdmNode.getNodeKind() == XdmNodeKind.ATTRIBUTE) {
                text = xdmNode.getStringValue();
            } else {
                NodeTextExtractor extractor = new NodeTextExtractor(dataType, xdmNode);
                text = extractor.extractText();
            }
            // Entities are decoded after extraction, so "&amp;" in the output becomes "&".
            return StringEscapeUtils.unescapeHtml4(text);
        } else {
            log.warn("Illegal XdmItem type: {}", xdmItem.getClass().getName());
            throw new IllegalArgumentException(
                    "XPath function return type is incompatible with this data type");
        }
    }

    static String itemToString(XdmItem xdmItem) {
        log.debug("xdmItem: {}", xdmItem);

        // Attribute nodes give their value alone, other nodes their serialized toString form, and
        // atomic values and function items their toString text; any other item kind throws
        // UnsupportedOperationException.
        String itemText = switch (xdmItem) {
            case XdmNode xdmNode -> {
                if (xdmNode.getNodeKind() == XdmNodeKind.ATTRIBUTE) {
                    yield xdmNode.getStringValue();
                } else {
                    yield xdmNode.toString();
                }
            }
            case XdmAtomicValue xdmAtomicValue -> xdmAtomicValue.toString();
            case XdmFunctionItem xdmFunctionItem -> xdmFunctionItem.toString();
            default -> {
                log.warn("Unsupported XPath function return type: {}",
                        xdmItem.getClass().getName());
                throw new UnsupportedOperationException("Unsupported XPath function return type");
            }
        };

        return StringEscapeUtils.unescapeHtml4(itemText);
    }

    /**
     * Only valid for nodes from a DOM wrapped by wrapDocument; any other underlying node fails the
     * cast with ClassCastException.
     */
    static Node unwrapNode(XdmNode node) {
        return ((DOMNodeWrapper) node.getUnderlyingNode()).getUnderlyingNode();
    }
}
