package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 1 of the grammar.
 */
public final class Rule1Context extends ParserRuleContext {

  /**
   * Creates a new Rule1Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule1Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 1;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    // Entering this rule calls enterBlock on a RuleListener. Other listener types are ignored, and
    // exit forwards nothing.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterColumnName();
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }
}
