package uk.co.mivotor.seospider.semantic;

/**
 * This interface can be implemented to process embeddings in custom ways.
*/
public interface EmbeddingConsumer {
    /**
     * Consumes an embedding vector.
     *
     * @param embedding embedding vector
     */
    void consume(final double[] embedding);
}
