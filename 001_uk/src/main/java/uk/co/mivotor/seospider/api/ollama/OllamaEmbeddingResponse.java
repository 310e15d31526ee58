package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Concrete class mapping Ollama response for generating embeddings, needed for GSON.
 */
class OllamaEmbeddingResponse {

  /**
   * The empty list default stands if the JSON has no "embedding" key, so readers get an empty list
   * rather than null.
   */
  @SerializedName("embedding")
  final List<Double> embedding = Collections.emptyList();

  private OllamaEmbeddingResponse() {
  }
}
