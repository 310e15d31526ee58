package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Concrete class mapping OpenAI response for list of available models in the JSON, needed for GSON.
 */
class OpenAiModelList {

  /**
   * The empty default keeps the stream call in listModelIds working when "data" is absent.
   */
  @SerializedName("data")
  List<OpenAiModelInfo> data = Collections.emptyList();

  private OpenAiModelList() {
  }
}
