package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

/**
 * Concrete class representing single item in the "data" field in the response mapping OpenAI response for list
 * of available models in the JSON, needed for GSON.
 */
class OpenAiModelInfo {

  @SerializedName("id")
  String modelId = "";

  private OpenAiModelInfo() {
  }
}
