/*
 * A parse-tree node that calls enterGroupByClause on a QueryListener when its rule is entered.
 * Leaving the rule triggers no callback, and listeners of other types are never called.
 */
package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class GroupByClauseContext extends ParserRuleContext {

	public GroupByClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 11;
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			((QueryListener) listener).enterGroupByClause();
		}
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			// no callback on exit for this rule
		}
	}
}
