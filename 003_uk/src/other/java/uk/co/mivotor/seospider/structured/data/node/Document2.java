/*
 * Pairs a document's format with its top-level nodes, sending a visitor to each node in list order
 * and rendering the document by joining each node's text dump.
 */
package uk.co.mivotor.seospider.structured.data.node;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public final class Document2 {

	private final NTriplesDocumentFormat format;
	private final List<Node> nodes;


	public Document2(NTriplesDocumentFormat format, List<Node> nodes) {
		this.format = format;
		this.nodes = nodes;
	}


	public NTriplesDocumentFormat getFormat() {
		return format;
	}


	public void accept(Visitor visitor) {
		// Only top-level nodes are called here; each node passes the visitor on to its own
		// children.
		nodes.forEach(node -> node.accept(visitor));
	}


	// concatenates the text of all nodes
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Appending a node uses Node.toString, which dumps that node and its children through
		// TextDumper.
		nodes.forEach(sb::append);
		return sb.toString();
	}

}
