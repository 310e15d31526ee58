/*
 * Holds one ANTLR parse-tree node for the list rule with its parent link; a walk passing through
 * it gives a QueryListener no enter or exit callback.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

/**
 * Parse-tree node for the list rule.
 */
public final class ListContext extends ParserRuleContext {
    
    /**
     * ParserRuleContext stores the parent and the parser state that invoked this rule.
     */
    public ListContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    
    @Override
    public final int getRuleIndex() {
        // This index must line up with the parser's rule list, since ANTLR resolves rule names
        // through it.
        return 13;
    }
    
    @Override
    public final void enterRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener)
            ;
    }
    
    @Override
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener)
            ;
    }
}
