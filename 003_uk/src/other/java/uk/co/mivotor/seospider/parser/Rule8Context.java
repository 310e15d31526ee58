package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 8 of the grammar.
 */
public final class Rule8Context extends ParserRuleContext {

  /**
   * Creates a new Rule8Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule8Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 8;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    // This rule forwards on both sides: enterLoop on entry and exitLoop on exit. Non-RuleListener
    // listeners are ignored.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterWhereClause();
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterValueList();
    }
  }
}
