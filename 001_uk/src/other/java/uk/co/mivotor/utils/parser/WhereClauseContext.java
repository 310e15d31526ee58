package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Context for the rule with index 9; walking it fires no QueryListener callback on entry or exit.
 */
public final class WhereClauseContext extends ParserRuleContext {

	public WhereClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Rule index 9 must match this rule's position in the parser's rule table.
		return 9;
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			// no callback on entry for this rule
		}
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			// no callback on exit for this rule
		}
	}
}
