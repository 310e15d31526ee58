package uk.co.mivotor.seospider.structured.data.node.visitor;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.node.Node;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

public final class StatsCounter implements Visitor {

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
	public void visitMultiValue(ListNode multiValue) {
		tally(multiValue);
		multiValue.getSchemaUrl().forEach(child -> child.accept(this));
	}

	@Override
	public void visitValue(UriNode value) {
		tally(value);
	}

	@Override
	public void visitParseError(ParseErrorNode parseError) {
		tally(parseError);
	}

	/**
	 * Long counts are narrowed into int fields by compound assignment.
	 */
	private void tally(Node node) {
		errors += node.countErrors();
		warnings += node.countWarnings();
		specialErrors += node.countSpecialErrors();
		specialWarnings += node.countSpecialWarnings();
		infos += node.countMarked();
	}

}
