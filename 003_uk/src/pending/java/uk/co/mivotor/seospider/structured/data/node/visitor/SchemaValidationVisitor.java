package uk.co.mivotor.seospider.structured.data.node.visitor;

import uk.co.mivotor.seospider.structured.data.node.MultiValueNode;
import uk.co.mivotor.seospider.structured.data.node.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.node.ValueNode;
import uk.co.mivotor.seospider.structured.data.node.schema.SchemaValidator;

public final class SchemaValidationVisitor implements Visitor {

	private boolean hasErrors;
	private boolean caseSensitive;


	public SchemaValidationVisitor(boolean caseSensitive) {
		this.hasErrors = false;
		this.caseSensitive = caseSensitive;
	}


	@Override
	public void visitMultiValue(MultiValueNode multiValue) {
		// Errors stick once set; any node with facts, including ones from earlier passes, makes
		// the tree count as erroneous.
		hasErrors |= !SchemaValidator.checkMultiValue(multiValue, caseSensitive);
		multiValue.streamChildren().forEach(child -> child.accept(this));
	}


	@Override
	public void visitValue(ValueNode node) {
		hasErrors |= !SchemaValidator.checkNode(node, caseSensitive);
	}


	@Override
	public void visitParseError(ParseErrorNode node) {
		// do nothing...
	}

}
