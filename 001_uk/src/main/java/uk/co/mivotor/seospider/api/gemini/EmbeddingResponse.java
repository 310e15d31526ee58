/*
 * Gson target for embedContent responses; Gson builds it through the private constructor, so a
 * missing "embedding" key leaves the default empty vector.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Response of the embedContent method. */
class EmbeddingResponse {

    @SerializedName("embedding")
    final EmbeddingValues embedding = new EmbeddingValues();

    private EmbeddingResponse() {}
}
