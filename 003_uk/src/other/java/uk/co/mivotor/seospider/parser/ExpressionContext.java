/*
 * Parse-tree node for grammar rule 10. When ANTLR's tree walker enters it, a QueryListener is
 * handed this node through enterExpression, and listeners of other types are ignored.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import uk.co.mivotor.utils.parser.QueryListener;

public final class ExpressionContext extends ParserRuleContext {
    
    public ExpressionContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    
    /**
     * The ANTLR runtime uses this index to identify the rule, for example to name the node in tree
     * dumps.
     */
    @Override
    public final int getRuleIndex() {
        return 10;
    }
    
    @Override
    public final void enterRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener)
            ((QueryListener)listener).enterExpression(this);
    }
    
    @Override
    public final void exitRule(ParseTreeListener listener) {
        if (listener instanceof QueryListener);
    }
}
