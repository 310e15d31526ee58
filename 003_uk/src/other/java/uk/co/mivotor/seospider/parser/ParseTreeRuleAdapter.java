/*
 * Implements every QueryListener callback as a no-op, including the enterEveryRule, exitEveryRule,
 * visitErrorNode and visitTerminal hooks that an ANTLR tree walk calls on every node. The
 * Rule*Context classes call the named callbacks from enterRule or exitRule during a walk. A
 * subclass overrides only the ones it reacts to, and the rest fall through to these empty bodies.
 * exitSetClause is the only exit-style callback besides exitEveryRule.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;
import uk.co.mivotor.utils.parser.JoinClauseContext;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * Empty implementation of {@link RuleListener}, so that subclasses override only
 * the callbacks they need instead of all of them.
 */
public class ParseTreeRuleAdapter implements QueryListener {

  @Override
  public void enterSelectList() {
  }

  @Override
  public void enterColumnName() {
  }

  @Override
  public void enterOrderClause() {
  }

  @Override
  public void enterSetClause() {
  }

  @Override
  public void exitSetClause() {
  }

  /**
   * Rule6Context calls this from exitRule, so it fires after that rule's children have been
   * walked, not on entry.
   */
  @Override
  public void enterCondition() {
  }

  /**
   * Called from Rule7Context.exitRule, so it runs after the rule's children are walked.
   */
  @Override
  public void enterTableName() {
  }

  @Override
  public void enterWhereClause() {
  }

  /**
   * Called from Rule8Context.exitRule, after enterWhereClause fired on entry to the same rule.
   */
  @Override
  public void enterValueList() {
  }

  /**
   * Overloaded with the Rule26Context version below. Java picks the overload from the static
   * argument type, so overriding this one does not catch the call that Rule26Context makes.
   */
  @Override
  public void enterExpression(ExpressionContext ctx) {
  }

  @Override
  public void enterGroupByClause() {
  }

  @Override
  public void enterHavingClause() {
  }

  @Override
  public void enterLimitClause() {
  }

  @Override
  public void enterOrderByItem() {
  }

  @Override
  public void enterFromClause() {
  }

  @Override
  public void enterInsertStatement() {
  }

  @Override
  public void enterConflictClause() {
  }

  @Override
  public void enterSelectItem() {
  }

  @Override
  public void enterJoinClause(JoinClauseContext ctx) {
  }

  /**
   * Rule26Context.enterRule passes itself, so this overload is the one invoked for rule 26.
   */
  @Override
  public void enterExpression(Rule26Context ctx) {
  }

  @Override
  public void enterOffsetClause() {
  }

  @Override
  public void enterEveryRule(ParserRuleContext arg0) {
  }

  @Override
  public void exitEveryRule(ParserRuleContext arg0) {
  }

  @Override
  public void visitErrorNode(ErrorNode arg0) {
  }

  @Override
  public void visitTerminal(TerminalNode arg0) {
  }
}
