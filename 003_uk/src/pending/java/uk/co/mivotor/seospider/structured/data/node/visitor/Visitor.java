package uk.co.mivotor.seospider.structured.data.node.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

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
	void visitMultiValue(ListNode multiValue);

	void visitValue(UriNode node);

	void visitParseError(ParseErrorNode node);

}
