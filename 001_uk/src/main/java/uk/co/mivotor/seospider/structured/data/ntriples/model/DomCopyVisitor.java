/*
 * Copies a jsoup node tree into a W3C DOM Document as jsoup's traversal calls head on entering and
 * tail on leaving each node. head builds a DOM element for each jsoup element, attaches it under
 * the current element (or the document when there is none yet), then makes it current. tail steps
 * current back to its parent. Text, comment and data nodes become children of current, with data
 * passing through DataDecoder.normalize first.
 */
package uk.co.mivotor.seospider.structured.data.ntriples.model;

import java.util.Iterator;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class DomCopyVisitor implements NodeVisitor {
	DomCopyVisitor(Document document) {
		this.document = document;
	}

	public final void head(Node node, int depth) {
		if (node instanceof org.jsoup.nodes.Element) {
			org.jsoup.nodes.Element source = (org.jsoup.nodes.Element) node;
			Element result = document.createElement(source.tagName());
			for (Iterator<Attribute> iterator = node.attributes().iterator(); iterator.hasNext();) {
				Attribute attribute = iterator.next();
				// Drop characters that are not allowed in XML attribute names
				String attrName = attribute.getKey().replaceAll("[^-a-zA-Z0-9_:.]", "");
				// After stripping, a name must still start with a letter, underscore or colon:
				// "data-x!" becomes "data-x" and is kept, while "123" survives the strip but is
				// dropped here.
				if (attrName.matches("[a-zA-Z_:][-a-zA-Z0-9_:.]*"))
					result.setAttribute(attrName, attribute.getValue());
			}
			// Only the first element sees a null current, so it becomes the document's root
			// element.
			if (current == null)
				document.appendChild(result);
			else
				current.appendChild(result);
			current = result;
		} else if (node instanceof TextNode)
			current.appendChild(document.createTextNode(((TextNode) node).getWholeText()));
		else if (node instanceof Comment)
			current.appendChild(document.createComment(((Comment) node).getData()));
		else if (node instanceof DataNode)
			current.appendChild(document.createTextNode(DataDecoder.normalize(((DataNode) node).getWholeData())));
	}

	public final void tail(Node node, int depth) {
		if (node instanceof org.jsoup.nodes.Element) {
			org.w3c.dom.Node parent = current.getParentNode();
			// The root element's parent is the Document, not an Element, so current stays on the
			// root once the root closes.
			if (parent instanceof Element)
				current = (Element) parent;
		}
	}

	private final Document document;
	private Element current;
}
