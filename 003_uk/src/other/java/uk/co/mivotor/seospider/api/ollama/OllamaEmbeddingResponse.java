/*
 * Gson target for an embedding reply, mapping the JSON embedding array to a list of doubles.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class OllamaEmbeddingResponse {
    @SerializedName("embedding")
    List<Double> embedding = Collections.emptyList();

    private OllamaEmbeddingResponse() {
    }
}
