package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 22 of the grammar.
 */
public final class Rule22Context extends ParserRuleContext {

  /**
   * Creates a new Rule22Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule22Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 22;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    // Entering this rule calls exitTerm on a RuleListener. Other listener types are ignored, and
    // exit forwards nothing.
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
      ruleListener.enterConflictClause();
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }
}
