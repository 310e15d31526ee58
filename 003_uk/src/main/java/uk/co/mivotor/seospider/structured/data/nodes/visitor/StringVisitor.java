package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

/**
 * Writes a node tree as indented text into a shared builder: one line per node, plus one line for
 * its items when it has any.
 */
public final class StringVisitor implements NodeVisitor2 {

	private final int level;
	private final StringBuilder sb;


	public StringVisitor(StringBuilder sb) {

		// Public instances always start at level zero; deeper levels come only from the private
		// constructor.
		this.level = 0;
		this.sb = sb;
	}


	private StringVisitor(int level, StringBuilder sb) {

		this.level = level;
		this.sb = sb;
	}


	@Override
	public void visit(ListNode node) {
		appendIndent(sb, level);
		// Values are written with their prefix, joined by ", ".
		sb.append(node.getQualifiedName() + ": " + String.join(", ", node.getPrefixedValues()) + "\n");
		if (!node.getItems().isEmpty()) {
			appendIndent(sb, level);
			// Relies on the list's toString, so the output format follows each fact's toString.
			sb.append(node.getItems() + "\n");
		}

		// Children share the same builder at one level deeper, indented four spaces per level.
		int level1 = level + 1;
		node.sortedChildren().forEach(child -> {
			child.accept((new StringVisitor(level1, sb)));
		});
	}

	@Override
	public void visit(UriNode node) {
		appendIndent(sb, level);
		sb.append(node.getQualifiedName() + ": " + node.getUri() + "\n");
		if (!node.getItems().isEmpty()) {
			appendIndent(sb, level);
			sb.append(node.getItems() + "\n");
		}
	}


	@Override
	public void visit(ParseErrorNode node) {
		appendIndent(sb, level);
		sb.append(node.getQualifiedName() + ": " + node.getDisplayName() + "\n");
	}


	/**
	 * Example: level 2 writes eight spaces before the line.
	 */
	private static void appendIndent(StringBuilder sb, int indent) {
		for (int i=0; i<indent; i++) {
			sb.append("    ");
		}
	}

}
