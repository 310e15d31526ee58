/*
 * Gathers into a caller-supplied set the types that each list node and URI node in a tree reports
 * through getTypeList; parse errors add nothing. List nodes are handled before their sorted
 * children. Because the set is only ever added to, one set can gather across several trees, with
 * duplicates merged by the set.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Visitor for collecting used Types inside a tree
 */
public final class TypeCollector implements NodeVisitor2 {

	/**
	 * Owned by the caller, who reads it once accept has finished.
	 */
	private final Set<StructuredDataType> types;


	public TypeCollector(Set<StructuredDataType> types) {
		this.types = types;
	}


	@Override
	public void visit(ListNode multiValue) {
		collectTypes(multiValue);
		multiValue.sortedChildren().forEach(child -> child.accept(this));
	}

	@Override
	public void visit(UriNode node) {
		collectTypes(node);
	}

	@Override
	public void visit(ParseErrorNode node) {
		// do nothing...
	}

	private void collectTypes(StructuredNode node) {
		List<StructuredDataType> referencedTypes = node.getTypeList();
		types.addAll(referencedTypes);
	}

}
