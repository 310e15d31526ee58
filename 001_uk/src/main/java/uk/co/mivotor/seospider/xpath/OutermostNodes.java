/*
 * Collects the nodes from an XPath result and drops nested matches by comparing the underlying DOM
 * nodes with compareDocumentPosition, then renders each remaining node as inner HTML. The
 * LinkedHashSet keeps the remaining nodes in the order they were added. Only the first 1000 items
 * are examined. An item that is not a node aborts the whole call with IllegalArgumentException
 * instead of being skipped.
 */
package uk.co.mivotor.seospider.xpath;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

import org.w3c.dom.Node;

import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.dom.DocumentPosition;

final class OutermostNodes {

    static List<String> collect(final XdmValue results) {
        // if nested only keep outermost nodes
        final Set<XdmNode> primaryFilteredList = new LinkedHashSet<>(); // preserve order
        final int resultSize = results.size();
        // Caps the input at 1000 items; each item is also checked against every node kept so far,
        // so the cost grows with both counts.
        for (int i = 0, processed = Math.min(resultSize, 1000); i < processed; ++i) {
            final XdmItem nextXdm = results.itemAt(i);

            try {
                // This cast is what rejects atomic results such as strings or numbers; the
                // ClassCastException becomes an IllegalArgumentException below.
                final XdmNode nextNode = (XdmNode) nextXdm;
                // unwrapNode casts to DOMNodeWrapper, so it fails the same way for nodes that do
                // not come from a wrapped DOM tree.
                final Node next = XdmStringifier.unwrapNode(nextNode);

                boolean add = true;
                for (final XdmNode xdmItem : primaryFilteredList) {
                    final Node node = XdmStringifier.unwrapNode(xdmItem);

                    // Only the two containment results act: CONTAINED_BY skips the new node, and
                    // CONTAINS drops the kept one; any other position keeps both.
                    final short before = next.compareDocumentPosition(node);
                    if (before == DocumentPosition.DOCUMENT_POSITION_CONTAINED_BY.getValue()) {
                        // keep the first encountered only, stop iterating
                        add = false;
                        break;
                    } else if (before == DocumentPosition.DOCUMENT_POSITION_CONTAINS.getValue()) {
                        // nested: remove the previously encountered one
                        primaryFilteredList.remove(xdmItem);
                    }
                }
                if (add) {
                    primaryFilteredList.add(nextNode);
                }
            } catch (final ClassCastException e) {
                // The log keeps the cause and uses XPathExtractor's shared logger, while the
                // thrown exception carries only a short user-facing message.
                XPathExtractor.logger.warn("Only XPath queries returning XdmNodes are supported for custom search", e);

                // user message
                throw new IllegalArgumentException("Illegal XPath result return type");
            }
        } // end primary filter for up to 1k nodes

        final List<String> texts = new ArrayList<>();
        for (final XdmNode item : primaryFilteredList) {
            // Every remaining node is rendered as inner HTML; this method takes no data type.
            texts.add(XdmStringifier.extractItemText(item, CustomExtractionInfo.DataType.INNER_HTML));
        }
        return texts;
    }
}
