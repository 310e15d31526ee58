/*
 * Receives each non-empty embedding vector that EmbeddingSearch.searchAndConsume finds for a link.
 */
package uk.co.mivotor.seospider.embeddings;

public interface EmbeddingConsumer {

  void consume(final double[] embeddings);
}
