/*
 * Walks the node-set in order against a growing set of kept nodes, comparing each new node's DOM
 * position with every kept one, then serializes the survivors as inner HTML through
 * XPathItemConverter. Because the set is a LinkedHashSet, the output keeps the order in which
 * nodes were first kept.
 */
package uk.co.mivotor.seospider.xpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

import org.w3c.dom.Node;

import seo.spider.extraction.CustomExtractionInfo;
import uk.co.mivotor.seospider.html2.DocumentPositionType;

/**
 * Collects inner HTML from an XPath node-set (at most 1000 items), using document
 * position to drop nodes that overlap with nodes already retained.
 */
final class NodeSetHtmlCollector {

    static List<String> collectInnerHtml(XdmValue nodeSet) {
        Set<XdmNode> retained = new LinkedHashSet<>();
        // Items past the first 1000 are never examined, so a set of 1500 nodes yields at most 1000
        // strings.
        final int limit = Math.min(nodeSet.size(), 1_000);

        for (int i = 0; i < limit; i++) {
            XdmItem item = nodeSet.itemAt(i);
            try {
                XdmNode current = (XdmNode) item;
                Node domCurrent = XPathItemConverter.unwrapNode(current);
                boolean isDescendant = false;
                // Removing from the set inside this loop goes through the iterator, so several
                // retained nodes can be dropped in the same pass.
                for (Iterator<XdmNode> it = retained.iterator(); it.hasNext();) {
                    XdmNode candidate = it.next();
                    Node domCandidate = XPathItemConverter.unwrapNode(candidate);

                    // A CONTAINED_BY result marks current as covered, so the scan stops and
                    // current is not kept; a CONTAINS result removes that kept node instead and
                    // the scan goes on, since current may cover several kept nodes.
                    short position = domCurrent.compareDocumentPosition(domCandidate);
                    if (position == DocumentPositionType.DOCUMENT_POSITION_CONTAINED_BY.getValue()) {
                        isDescendant = true;
                        break;
                    }

                    if (position == DocumentPositionType.DOCUMENT_POSITION_CONTAINS.getValue()) {
                        it.remove();
                    }
                }
                if (!isDescendant) {
                    retained.add(current);
                }
            } catch (ClassCastException e) {
                // Reached for an item that is not an XdmNode, or whose node is not DOM-backed,
                // since unwrapNode also casts; the whole call then fails instead of returning
                // partial results.
                XPathExtractor.log.warn("Only XPath queries returning XdmNodes are supported for custom search", e);
                throw new IllegalArgumentException("Illegal XPath result return type");
            }
        }

        List<String> values = new ArrayList<>();
        for (XdmNode retainedNode : retained) {
            values.add(XPathItemConverter.itemToText(retainedNode, CustomExtractionInfo.DataType.INNER_HTML));
        }

        return values;
    }
}
