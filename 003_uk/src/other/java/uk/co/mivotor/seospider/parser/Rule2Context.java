package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * ANTLR4 rule context for rule 2 of the grammar.
 */
public final class Rule2Context extends ParserRuleContext {

  /**
   * Creates a new Rule2Context instance.
   *
   * @param parent the parent context
   * @param invokingState the invoking state
   */
  public Rule2Context(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }

  @Override
  public int getRuleIndex() {
    return 2;
  }

  /**
   * Neither enterRule nor exitRule forwards a callback. Listeners see this rule only through
   * enterEveryRule and exitEveryRule.
   */
  @Override
  public void enterRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }

  @Override
  public void exitRule(final ParseTreeListener listener) {
    if (listener instanceof QueryListener) {
      QueryListener ruleListener = (QueryListener)listener;
    }
  }
}
