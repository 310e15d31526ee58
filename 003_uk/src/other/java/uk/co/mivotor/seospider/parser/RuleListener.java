/*
 * Callbacks that a tree walk uses to report entering and leaving grammar rules. It extends
 * ParseTreeListener so that context nodes can test for it in their enterRule and exitRule hooks.
 */
package uk.co.mivotor.seospider.parser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface RuleListener extends ParseTreeListener {
    void exitProgram();
    
    void enterBlock();
    
    void enterDeclaration();
    
    void enterArgument();
    
    void exitArgument();
    
    void enterCondition();
    
    void exitCondition();
    
    void enterLoop();
    
    void exitLoop();
    
    /**
     * Only this callback, enterNameRef and enterLiteral receive a node to inspect; the others
     * carry no context.
     */
    void enterExpression(ExpressionContext ctx);
    
    void enterList();
    
    void exitList();
    
    void enterValue();
    
    void enterType();
    
    void exitExpression();
    
    void enterTerm();
    
    void exitTerm();
    
    void exitValue();
    
    void enterNameRef(Rule24Context ctx);
    
    void enterLiteral(Rule26Context ctx);
    
    void exitType();
}
