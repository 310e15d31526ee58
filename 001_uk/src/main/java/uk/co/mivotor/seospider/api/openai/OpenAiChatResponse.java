package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Concrete class mapping OpenAI response for chat completions, needed for GSON.
 */
public class OpenAiChatResponse {

  @SerializedName("choices")
  public List<Choice> choices = List.of(new Choice());

  @SerializedName("usage")
  public OpenAiUsage usage = new OpenAiUsage();

}
