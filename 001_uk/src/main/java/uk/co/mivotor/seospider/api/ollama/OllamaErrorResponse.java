/*
 * Gson target for an Ollama error body, holding its error message or an empty string.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

public class OllamaErrorResponse {
    @SerializedName("error")
    public String error = "";
}
