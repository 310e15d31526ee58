/*
 * ANTLR parse-tree node for one grammar rule; entering it notifies listeners that implement
 * id1879221382 through id284993349, while any other listener gets no call.
 */
package uk.co.mivotor.seospider.b;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class AxeRuleContext extends ParserRuleContext {
    public AxeRuleContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    /**
     * Constant index, identical for every instance of this context.
     */
    public final int getRuleIndex() { return 22; }
    public final void enterRule(ParseTreeListener listener) {
        if (listener instanceof id1879221382) ((id1879221382)listener).id284993349();
    }
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof id1879221382) { }
    }
}
