/*
 * Walks a node tree and checks each list node and URI node against the schema through SchemaTypes,
 * with the given case sensitivity; parse-error nodes are skipped. Any failed check sets the error
 * flag.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.nodes.schema.SchemaTypes;

public final class SchemaValidationVisitor implements NodeVisitor2 {

	private boolean hasErrors;
	private boolean caseSensitive;


	public SchemaValidationVisitor(boolean caseSensitive) {
		this.hasErrors = false;
		this.caseSensitive = caseSensitive;
	}


	@Override
	public void visit(ListNode multiValue) {
		// The |= keeps the flag set once any node fails; a list node is checked before its
		// children, which are then visited in sorted order.
		hasErrors |= !SchemaTypes.resolveValues(multiValue, caseSensitive);
		multiValue.sortedChildren().forEach(child -> child.accept(this));
	}


	@Override
	public void visit(UriNode node) {
		hasErrors |= !SchemaTypes.resolveNode(node, caseSensitive);
	}


	@Override
	public void visit(ParseErrorNode node) {
		// do nothing...
	}

}
