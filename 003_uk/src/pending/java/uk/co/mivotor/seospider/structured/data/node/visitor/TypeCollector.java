package uk.co.mivotor.seospider.structured.data.node.visitor;

import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.node.Node;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Visitor for collecting used Types inside a tree
 */
public final class TypeCollector implements Visitor {

	/**
	 * The caller owns this set, so types from several trees can build up in it.
	 */
	private final Set<StructuredDataType> types;


	public TypeCollector(Set<StructuredDataType> types) {
		this.types = types;
	}


	@Override
	public void visitMultiValue(ListNode multiValue) {
		collectTypes(multiValue);
		multiValue.getSchemaUrl().forEach(child -> child.accept(this));
	}

	@Override
	public void visitValue(UriNode node) {
		collectTypes(node);
	}

	@Override
	public void visitParseError(ParseErrorNode node) {
		// do nothing...
	}

	private void collectTypes(Node node) {
		List<StructuredDataType> referencedTypes = node.getReferencedTypes();
		types.addAll(referencedTypes);
	}

}
