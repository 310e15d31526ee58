/*
 * Parses the JSON from a Gemini model-list call into bare model ids.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class GeminiModels {

    private static final Logger LOGGER = LogManager.getLogger(GeminiModels.class);

    private GeminiModels() {
        //disallow constructing
    }

    static List<String> listModelIds(String payload) {

        List<String> modelIds = Collections.emptyList();
        try {
            Gson gson = new Gson();
            ModelList modelList = gson.fromJson(payload, ModelList.class);
            // Each model name loses every "models/" substring, so "models/gemini-x" becomes
            // "gemini-x".
            modelIds = modelList.models.stream()
                    .map(modelInfo -> modelInfo.name)
                    .map(name -> name.replace("models/", ""))
                    .toList();
        } catch (Exception e) {
            // Any failure, including a null or empty payload where Gson yields null, is logged
            // with the payload, and the result is an empty list.
            LOGGER.error("Failed to decode JSON for list models, JSON:{}, error {}", payload, e);
        }
        return modelIds;
    }
}
