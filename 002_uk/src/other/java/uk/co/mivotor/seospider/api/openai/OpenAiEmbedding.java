/*
 * Gson binding for an "embedding" array read as strings, left empty when the key is missing.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class OpenAiEmbedding {
	@SerializedName("embedding")
    List<String> embedding = Collections.emptyList();
}
