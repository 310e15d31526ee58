/*
 * Turns the JSON body of the list-models call into model id strings, using the two Gson target
 * classes. Any failure is logged and yields an empty list instead of an exception.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses the Anthropic list models response.
 */
final class AnthropicModels {
    private static final Logger LOGGER = LogManager.getLogger(AnthropicModels.class);

    private AnthropicModels() {
    }

    static List<String> listModelIds(final String pJson) {
        List<String> models = Collections.emptyList();
        try {
            final Gson gson = new Gson();
            final AnthropicModels$ModelsResponse response = gson.fromJson(pJson, AnthropicModels$ModelsResponse.class);
            // Gson returns null for empty input, and the NullPointerException that follows is
            // caught below, giving the empty list.
            models = response.data.stream().map(m -> m.id).toList();
        } catch (Exception e) {
            // Catching Exception also covers malformed JSON, so callers only ever see an empty
            // list on failure.
            LOGGER.error("Failed to decode JSON for list models, JSON:{}, error {}", pJson, e);
        }
        return models;
    }
}
