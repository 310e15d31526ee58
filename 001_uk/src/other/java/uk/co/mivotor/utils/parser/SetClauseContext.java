/*
 * A parse-tree node that brackets its subtree with callbacks: enterSetClause on entry and
 * exitSetClause on exit. Only QueryListener listeners receive them.
 */
package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class SetClauseContext extends ParserRuleContext {

	public SetClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 5;
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			((QueryListener) listener).enterSetClause();
		}
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			((QueryListener) listener).exitSetClause();
		}
	}
}
