/*
 * Holds one ANTLR parse-tree node for the type rule with its parent link; when a walk enters it, a
 * QueryListener gets enterOrderByItem, and leaving it calls nothing.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * Parse-tree node for the type rule.
 */
public final class TypeContext extends ParserRuleContext {
    
    /**
     * ParserRuleContext keeps the parent and invoking state passed here.
     */
    public TypeContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    
    @Override
    public final int getRuleIndex() {
        // Must match this rule's slot in the parser's rule numbering, which ANTLR uses to name the
        // rule.
        return 19;
    }
    
    @Override
    public final void enterRule(ParseTreeListener listener) {
        // The callback takes no argument, so the listener cannot reach this node's children from
        // it; other listener types get no call.
        if (listener instanceof QueryListener)
            ((QueryListener)listener).enterOrderByItem();
    }
    
    @Override
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener)
            ;
    }
}
