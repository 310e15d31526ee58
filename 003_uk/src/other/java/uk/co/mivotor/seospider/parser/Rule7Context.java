package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 7 of the grammar.
 */
public final class Rule7Context extends ParserRuleContext {

  /**
   * Creates a new Rule7Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule7Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 7;
  }

  @Override
  public void enterRule(final ParseTreeListener listener) {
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
    // Exiting this rule calls exitCondition on a RuleListener. Other listener types are ignored,
    // and entry forwards nothing.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterTableName();
    }
  }
}
