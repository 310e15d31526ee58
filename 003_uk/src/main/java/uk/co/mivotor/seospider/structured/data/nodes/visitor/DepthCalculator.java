package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

/**
 * Visitor for determining the max nesting depth
 * of multi-value nodes in a sub-tree
 */
public final class DepthCalculator implements NodeVisitor2 {

	private final int depth;
	private int maxDepth;

	public DepthCalculator() {
		this.depth = 0;
		this.maxDepth = 0;
	}

	/**
	 * Each level starts with maxDepth equal to its own depth, so a node with no multi-value
	 * children still reports its own level.
	 */
	private DepthCalculator(int depth) {
		this.depth = depth;
		this.maxDepth = depth;
	}

	public int getMaxDepth() {
		return maxDepth;
	}


	/**
	 * Depth counts multi-value nesting; e.g. a root holding one nested multi-value node gives 2,
	 * and value nodes add nothing.
	 */
	@Override
	public void visit(ListNode multiValue) {
		// create new sub-visitor for children, enhancing depth by one
		DepthCalculator subVisitor = new DepthCalculator(depth + 1);
		// visit children
		multiValue.sortedChildren().forEach(child -> child.accept(subVisitor));
		// use max depth from children
		maxDepth = Math.max(maxDepth, subVisitor.maxDepth);
	}


	@Override
	public void visit(UriNode value) {
		// do nothing...
	}


	@Override
	public void visit(ParseErrorNode parseError) {
		// do nothing...
	}

}
