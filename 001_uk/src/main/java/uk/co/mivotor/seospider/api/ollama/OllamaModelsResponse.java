/*
 * Gson target for the model-list body, reading its data array into entries; the list stays empty
 * when data is absent.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class OllamaModelsResponse {
    private OllamaModelsResponse() {
    }

    @SerializedName("data")
    List<OllamaModelEntry> models = Collections.emptyList();
}
