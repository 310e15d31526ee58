/*
 * Gson target for an embeddings reply, read by OpenAiEmbeddingsHandler.parseResponse.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class OpenAiEmbeddingsResponse {

	/**
	 * Starts with one default entry, and Gson keeps it when the JSON has no data field.
	 */
	@SerializedName(value = "data")
	List<id142006137> data = List.of(new id142006137());

	private OpenAiEmbeddingsResponse() {}

}
