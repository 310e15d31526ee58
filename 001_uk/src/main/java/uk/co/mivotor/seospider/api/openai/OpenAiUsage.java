package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

/**
 * Concrete class mapping OpenAI response for token usage, needed for GSON.
 */
public  class OpenAiUsage {

  /**
   * Zero stays when the usage object lacks this key.
   */
  @SerializedName("prompt_tokens")
  public int promptTokens = 0;

  @SerializedName("completion_tokens")
  public int completionTokens = 0;
}
