/*
 * Gson target for one entry of the model list, keeping only its id.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

class OllamaModelEntry {
    private OllamaModelEntry() {
    }

    @SerializedName("id")
    String modelId = "";
}
