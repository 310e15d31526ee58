/*
 * Gson binding for the "values" list of an embedding, which stays an empty list when the JSON
 * omits it.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class GeminiEmbeddingValues {
    @SerializedName("values")
    List<Double> values = Collections.emptyList();
}
