/*
 * A parse-tree node that calls enterOrderClause on a QueryListener when its rule is entered. Exit
 * triggers no callback, and listeners that are not QueryListeners receive nothing.
 */
package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class OrderClauseContext extends ParserRuleContext {

	public OrderClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 3;
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			((QueryListener) listener).enterOrderClause();
		}
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			// no callback on exit for this rule
		}
	}
}
