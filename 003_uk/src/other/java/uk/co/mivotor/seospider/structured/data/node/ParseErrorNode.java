/*
 * Leaf node that stands for a parse failure under a fixed name and empty prefix, carrying the
 * failure message as an ErrorMessageIssue fact.
 */
package uk.co.mivotor.seospider.structured.data.node;

import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;
import uk.co.mivotor.seospider.structured.data.issues.ErrorMessageIssue;

public final class ParseErrorNode extends Node {

	private static final String PARSE_ERROR_NAME = "Parse Error";


	public ParseErrorNode(String message) {
		super("", PARSE_ERROR_NAME);
		// The fact is attached here, so the node holds its message from construction onward.
		addFact(new ErrorMessageIssue(message));
	}


	@Override
	public final void accept(Visitor visitor) {
		visitor.visitParseError(this);
	}


	@Override
	public final String getText() {
		StringBuilder sb = new StringBuilder();
		// Titles of all facts are joined without a separator, so facts added later through addFact
		// also show.
		getFacts().forEach(fact -> sb.append(fact.getTitle()));
		return sb.toString();
	}

}
