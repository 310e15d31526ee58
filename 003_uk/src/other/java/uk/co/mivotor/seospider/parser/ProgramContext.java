/*
 * Parse-tree node for grammar rule 0, built from a parent context and an invoking state. ANTLR's
 * tree walker calls enterRule before its children and exitRule after them, and only exitRule
 * notifies a QueryListener.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

public final class ProgramContext extends ParserRuleContext {
    
    public ProgramContext( final ParserRuleContext parent, final int invokingState ) {
        super(parent, invokingState);
    }
    
    @Override
    public final int getRuleIndex() {
        return 0;
    }
    
    @Override
    public final void enterRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener);
    }
    
    @Override
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener)
            ((QueryListener)listener).enterSelectList();
    }
}
