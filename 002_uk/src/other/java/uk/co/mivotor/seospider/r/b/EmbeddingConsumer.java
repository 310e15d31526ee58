/*
 * Callback for one embedding vector; consumeEmbedding invokes it only when an embedding was found.
 */
package uk.co.mivotor.seospider.r.b;

public interface EmbeddingConsumer {
  void consume(final double[] embedding);
}
