package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Empty implementation of {@link RuleListener}, so that subclasses override only
 * the callbacks they need instead of all of them.
 */
public class ParseTreeRuleAdapter implements RuleListener {

  @Override
  public void exitProgram() {
  }

  @Override
  public void enterBlock() {
  }

  @Override
  public void enterDeclaration() {
  }

  @Override
  public void enterArgument() {
  }

  @Override
  public void exitArgument() {
  }

  @Override
  public void enterCondition() {
  }

  @Override
  public void exitCondition() {
  }

  @Override
  public void enterLoop() {
  }

  @Override
  public void exitLoop() {
  }

  /**
   * One of three callbacks that receive their context. Here it is the ExpressionContext.
   */
  @Override
  public void enterExpression(ExpressionContext ctx) {
  }

  @Override
  public void enterList() {
  }

  @Override
  public void exitList() {
  }

  @Override
  public void enterValue() {
  }

  @Override
  public void enterType() {
  }

  @Override
  public void exitExpression() {
  }

  @Override
  public void enterTerm() {
  }

  @Override
  public void exitTerm() {
  }

  @Override
  public void exitValue() {
  }

  /**
   * Receives the Rule24Context itself, so overrides can read the matched tokens.
   */
  @Override
  public void enterNameRef(Rule24Context ctx) {
  }

  /**
   * Receives the Rule26Context itself, so overrides can read the literal's tokens.
   */
  @Override
  public void enterLiteral(Rule26Context ctx) {
  }

  @Override
  public void exitType() {
  }

  /**
   * Generic ParseTreeListener hooks. The tree walker calls them for every rule alongside the
   * rule-specific callbacks.
   */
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
