package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * ANTLR4 rule context for rule 9 of the grammar.
 */
public final class Rule9Context extends ParserRuleContext {

  /**
   * Creates a new Rule9Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule9Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 9;
  }

  /**
   * Neither enterRule nor exitRule forwards a callback. Listeners see this rule only through
   * enterEveryRule and exitEveryRule.
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    if (listener instanceof RuleListener) {
      RuleListener ruleListener = (RuleListener)listener;
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof RuleListener) {
      RuleListener ruleListener = (RuleListener)listener;
    }
  }
}
