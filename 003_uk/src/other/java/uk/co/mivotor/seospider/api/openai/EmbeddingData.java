/*
 * One embeddings entry; the "embedding" vector is read as strings and defaults to an empty list.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class EmbeddingData {

    @SerializedName("embedding") List<String> embedding;


    EmbeddingData() {
        embedding = Collections.emptyList();
    }
}
