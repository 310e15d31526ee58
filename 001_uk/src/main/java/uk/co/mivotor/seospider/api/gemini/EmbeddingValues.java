/*
 * Vector values default to an empty list, so a response without "values" yields an empty string in
 * EmbeddingFormat.extractResponse.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** A single embedding vector. */
class EmbeddingValues {

    @SerializedName("values")
    final List<Double> values = Collections.emptyList();
}
