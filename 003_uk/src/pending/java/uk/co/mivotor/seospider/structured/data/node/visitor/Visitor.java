package uk.co.mivotor.seospider.structured.data.node.visitor;

import uk.co.mivotor.seospider.structured.data.node.MultiValueNode;
import uk.co.mivotor.seospider.structured.data.node.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.node.ValueNode;

/**
 * Interface of visitor handling double-dispatch.
 *
 * <p>Implementations build tree views, dump nodes as text, validate
 * against schema.org and collect statistics, types and report entries.
 */
public interface Visitor {

	/**
	 * Each Node subclass calls exactly one of these from accept; composite visitors descend into
	 * children themselves.
	 */
	void visitMultiValue(MultiValueNode multiValue);

	void visitValue(ValueNode node);

	void visitParseError(ParseErrorNode node);

}
