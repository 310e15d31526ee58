package uk.co.mivotor.seospider.structured.data.ntriples.rdfa;

import lombok.SneakyThrows;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;
import org.semarglproject.sink.XmlSink;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Replays a jsoup tree as SAX events into the RDFa parser's sink; head opens elements and tail
 * closes them, so both must see the same node sequence.
 */
final class RdfaNodeVisitor implements NodeVisitor {
	RdfaNodeVisitor(XmlSink sink) {
		this.sink = sink;
	}

	/**
	 * Elements carry their name as both local and qualified name, with no namespace URI, as the
	 * parser reads HTML. The Document node itself is no element of the page and is skipped.
	 */
	@Override
	@SneakyThrows
	public final void head(Node node, int depth) {
		// In jsoup a Document is also an Element, so it must be filtered out before the Element
		// branch or it would open an extra element.
		if (node instanceof Document) {
			return;
		}
		if (node instanceof Element) {
			Element element = (Element) node;
			AttributesImpl attributes = new AttributesImpl();
			for (Attribute attribute : element.attributes()) {
				attributes.addAttribute("", attribute.getKey(), attribute.getKey(), "CDATA", attribute.getValue());
			}
			sink.startElement("", element.tagName(), element.tagName(), attributes);
		} else if (node instanceof TextNode) {
			char[] text = ((TextNode) node).getWholeText().toCharArray();
			// getWholeText gives the text unencoded, with its whitespace kept.
			sink.characters(text, 0, text.length);
		} else if (node instanceof DataNode) {
			char[] data = ((DataNode) node).getWholeData().toCharArray();
			sink.characters(data, 0, data.length);
		} else if (node instanceof Comment) {
			// Comments go out as comment events, not as text. Other node kinds, such as a doctype,
			// send nothing.
			char[] comment = ((Comment) node).getData().toCharArray();
			sink.comment(comment, 0, comment.length);
		}
	}

	@Override
	@SneakyThrows
	public final void tail(Node node, int depth) {
		// Document is excluded here too, so every end event pairs with a start event from head.
		if (node instanceof Element && !(node instanceof Document)) {
			Element element = (Element) node;
			sink.endElement("", element.tagName(), element.tagName());
		}
	}

	private final XmlSink sink;
}
