/*
 * Parse-tree node for grammar rule 3. On entry it reports to a RuleListener through the
 * no-argument enterDeclaration, so the listener gets no reference to this node.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public final class DeclarationContext extends ParserRuleContext {
    
    public DeclarationContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    
    /**
     * Fixed index that the ANTLR runtime uses to identify this node's rule.
     */
    @Override
    public final int getRuleIndex() { return 3; }
    
    @Override
    public final void enterRule(ParseTreeListener listener) {
        if (listener instanceof RuleListener)
            ((RuleListener)listener).enterDeclaration();
    }
    
    @Override
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof RuleListener)
            ;
    }
}
