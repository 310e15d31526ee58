package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Context for rule 14; neither entry nor exit calls the QueryListener, though enterLimitClause
 * exists.
 */
public final class LimitClauseContext extends ParserRuleContext {
	public LimitClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 14;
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
