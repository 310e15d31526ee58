/*
 * Gson target for a generate reply, keeping only its response text.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

public class OllamaGenerateResponse {

    @SerializedName("response")
    public String response = "";
}
