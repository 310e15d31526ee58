package uk.co.mivotor.seospider.api.ai;

/**
 * Defines a type-dispatched visitation handler for AI implementation 
 * types.
 * 
 * Implement as a class and pass to an AI implementation's visitor method
 * to do something dependent on its type.
 */
public interface AiVisitor {

    /** Run an operation on an OpenAI type.
     * 
     * @param openAi The provider concerned. */
    void visit(uk.co.mivotor.seospider.api.openai.id1293283034 openAi);
    
    /** Run an operation on a provider type.
     * 
     * @param provider The provider concerned. */
    void visit(uk.co.mivotor.seospider.api.b.id67062759 provider);

    /** Run an operation on a provider type.
     * 
     * @param provider The provider concerned. */
    void visit(uk.co.mivotor.seospider.api.e.id provider);
    
    /** Resets the state accumulated by the visitor.
     */
    void reset();
    
}
