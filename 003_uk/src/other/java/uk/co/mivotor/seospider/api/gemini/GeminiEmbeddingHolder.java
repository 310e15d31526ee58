/*
 * Gson binding for an "embedding" object; the private no-argument constructor leaves creation
 * outside this class to reflection.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

class GeminiEmbeddingHolder {
    @SerializedName("embedding")
    GeminiEmbeddingValues embedding = new GeminiEmbeddingValues();

    private GeminiEmbeddingHolder() {}
}
