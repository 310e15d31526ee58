package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 17 of the grammar.
 */
public final class Rule17Context extends ParserRuleContext {

  /**
   * Creates a new Rule17Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule17Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 17;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    // Entering this rule calls exitList on a RuleListener. Other listener types are ignored, and
    // exit forwards nothing.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterHavingClause();
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }
}
