/*
 * Gson target for an embeddings reply, whose "data" starts as a one-element default list until
 * parsing replaces it.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class EmbeddingResponse {

    private EmbeddingResponse() {
        data = List.of(new Embedding());
    }

    @SerializedName("data") List<Embedding> data;
}
