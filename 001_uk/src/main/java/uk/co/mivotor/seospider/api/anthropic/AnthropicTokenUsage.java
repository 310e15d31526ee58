/*
 * Gson target for the usage counts; fields absent from the JSON stay 0.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

public class AnthropicTokenUsage {

    @SerializedName("input_tokens")
    public int inputTokens = 0;

    @SerializedName("output_tokens")
    public int outputTokens = 0;

}
