/*
 * A parse-tree node that passes itself to a QueryListener's enterJoinClause on entry, so the
 * handler can inspect the node. Exit triggers no callback, and other listener types are skipped.
 */
package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class JoinClauseContext extends ParserRuleContext {

	public JoinClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 24;
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			((QueryListener) listener).enterJoinClause(this);
		}
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof QueryListener) {
			// no callback on exit for this rule
		}
	}
}
