/*
 * Decodes a model-list JSON body into a list of model ids.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class OllamaModels {
    private static final Logger LOGGER = LogManager.getLogger(OllamaModels.class);

    private OllamaModels() {
    }

    /**
     * Any decode failure, including a null body or a null data list, is logged with the raw JSON
     * and yields an empty list instead of throwing. For a data array with ids a and b, the result
     * is [a, b].
     */
    static List<String> listModelIds(String data) {
        List<String> modelIds = Collections.emptyList();
        try {
            Gson gson = new Gson();
            OllamaModelsResponse response = gson.fromJson(data, OllamaModelsResponse.class);
            modelIds = response.models.stream().map(e -> e.modelId).toList();

        } catch (Exception ex) {
            LOGGER.error("Failed to decode JSON for list models, JSON:{}, error {}", data, ex);
        }
        return modelIds;
    }
}
