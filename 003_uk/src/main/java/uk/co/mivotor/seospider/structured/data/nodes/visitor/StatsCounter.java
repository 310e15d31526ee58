/*
 * Walks a node tree and adds each node's error, warning, error-leaf, warning-leaf and unknown-item
 * counts to running totals. Multi-value nodes are tallied and then their children are visited in
 * sorted order, so one accept on the root covers the whole subtree. Nothing resets the totals, so
 * reusing an instance across trees sums over all of them.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

public final class StatsCounter implements NodeVisitor2 {

	private int errors;
	private int warnings;
	private int specialErrors;
	private int specialWarnings;
	/**
	 * Infos are accumulated but no getter exposes them.
	 */
	private int infos;


	public StatsCounter() {
		errors = 0;
		warnings = 0;
		specialErrors = 0;
		specialWarnings = 0;
		infos = 0;
	}


	public int getErrors() {
		return errors;
	}


	public int getWarnings() {
		return warnings;
	}

	public int getSpecialErrors() {
		return specialErrors;
	}


	public int getSpecialWarnings() {
		return specialWarnings;
	}


	@Override
	public void visit(ListNode multiValue) {
		tally(multiValue);
		// Each child adds its own counts here, so the parent's totals are not counted twice.
		multiValue.sortedChildren().forEach(child -> child.accept(this));
	}

	@Override
	public void visit(UriNode value) {
		tally(value);
	}

	@Override
	public void visit(ParseErrorNode parseError) {
		// Parse error nodes still contribute their counts even though they have no children.
		tally(parseError);
	}

	/**
	 * Long counts are narrowed into int fields by compound assignment.
	 */
	private void tally(StructuredNode node) {
		errors += node.countErrors();
		warnings += node.countWarnings();
		specialErrors += node.countErrorLeaves();
		specialWarnings += node.countWarningLeaves();
		infos += node.countUnknownItems();
	}

}
