package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * ANTLR4 rule context for rule 5 of the grammar.
 */
public final class Rule5Context extends ParserRuleContext {

  /**
   * Creates a new Rule5Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule5Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 5;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Forwards to the listener if it is a {@link RuleListener}.</p>
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    // This rule forwards on both sides: enterArgument on entry and exitArgument on exit.
    // Non-RuleListener listeners are ignored.
    if (listener instanceof RuleListener) {
      RuleListener ruleListener = (RuleListener)listener;
      ruleListener.enterArgument();
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof RuleListener) {
      RuleListener ruleListener = (RuleListener)listener;
      ruleListener.exitArgument();
    }
  }
}
