package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

/**
 * Interface of visitor handling double-dispatch.
 *
 * <p>Implementations build tree views, dump nodes as text, validate
 * against schema.org and collect statistics, types and report entries.
 */
public interface NodeVisitor2 {

	/**
	 * Each Node subclass calls exactly one of these from accept; composite visitors descend into
	 * children themselves.
	 */
	void visit(ListNode multiValue);

	/**
	 * Called for single-value nodes, which the visitors here treat as leaves with no children.
	 */
	void visit(UriNode node);

	/**
	 * Called for items that failed to parse; a visitor may ignore them, as FeatureCollector does.
	 */
	void visit(ParseErrorNode node);

}
