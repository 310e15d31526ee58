/*
 * Every callback here has an empty body, including the four generic tree-walk hooks. A subclass
 * overriding a few methods still satisfies the whole interface, and a walker can call any method
 * without effect.
 */
package uk.co.mivotor.seospider.b;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation of {@link id1879221382},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class RuleListenerAdapter implements id1879221382 {

    @Override
    public void id1986286646() { }

    @Override
    public void id142006137() { }

    @Override
    public void id185793919() { }

    @Override
    public void id406866189() { }

    @Override
    public void id() { }

    @Override
    public void id234677204() { }

    @Override
    public void id1434253325() { }

    @Override
    public void id247932021() { }

    @Override
    public void id499292051() { }

    /**
     * id1986286646 is overloaded by context type (id2017611188, id1434253325, id1193039905) plus a
     * no-argument form, so a subclass must override the exact overload it means to handle.
     */
    @Override
    public void id1986286646(id2017611188 ctx) { }

    @Override
    public void id1491090013() { }

    @Override
    public void id1702790497() { }

    @Override
    public void id896187477() { }

    @Override
    public void id945878610() { }

    @Override
    public void id2017611188() { }

    @Override
    public void id995128248() { }

    /**
     * AxeRuleContext.enterRule calls this method, so overriding it reacts to entering that rule.
     */
    @Override
    public void id284993349() { }

    @Override
    public void id1088717679() { }

    @Override
    public void id1986286646(id1434253325 ctx) { }

    @Override
    public void id1986286646(id1193039905 ctx) { }

    @Override
    public void id762949364() { }

    /**
     * An ANTLR ParseTreeWalker calls this for every rule node before the rule-specific enter
     * callback, and calls exitEveryRule after the exit callback.
     */
    public void enterEveryRule(ParserRuleContext ctx) { }

    public void exitEveryRule(ParserRuleContext ctx) { }

    public void visitTerminal(TerminalNode node) { }

    public void visitErrorNode(ErrorNode node) { }
}
