/*
 * Gson target for a generate response: the generated text, an image field, and the prompt and
 * output token counts, each keeping its default when absent.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

public class OllamaGenerateResponse {
    @SerializedName("response")
    public String response = "";

    @SerializedName("image")
    public String image = "";

    @SerializedName("prompt_eval_count")
    public int promptEvalCount = 0;

    @SerializedName("eval_count")
    public int evalCount = 0;
}
