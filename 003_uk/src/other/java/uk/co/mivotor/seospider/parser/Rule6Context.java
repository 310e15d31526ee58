package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 6 of the grammar.
 */
public final class Rule6Context extends ParserRuleContext {

  /**
   * Creates a new Rule6Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule6Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 6;
  }

  @Override
  public void enterRule(final ParseTreeListener listener) {
    // Entry forwards nothing. Only exit reaches the RuleListener, through enterCondition.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void exitRule(final ParseTreeListener listener) {
    // Exiting this rule calls enterCondition on a RuleListener. Other listener types are ignored.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterCondition();
    }
  }
}
