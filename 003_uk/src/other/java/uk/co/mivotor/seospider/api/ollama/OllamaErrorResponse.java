/*
 * Gson target for an error reply, holding its error message text.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

public class OllamaErrorResponse {

    @SerializedName("error")
    public String error = "";
}
