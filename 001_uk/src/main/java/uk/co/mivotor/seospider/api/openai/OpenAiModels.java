package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for listing OpenAI models.
 */
final class OpenAiModels {

  private static final Logger LOGGER = LogManager.getLogger(OpenAiModels.class);

  private OpenAiModels() {

  }

  /**
   * Gets list of model IDs from the list models response of an LLM server.
   *
   * @param serverResponseJson list of models supported by server in json format
   * @return list of models IDs available, empty if error
   */
  static List<String> listModelIds(final String serverResponseJson) {
    // Returned unchanged when parsing fails, so callers get an empty list and never null.
    List<String> models = Collections.emptyList();
    try {
      OpenAiModelList responseObj = new Gson().fromJson(serverResponseJson, OpenAiModelList.class);
      models = responseObj.data.stream().map(i -> i.modelId).toList();
    } catch (Exception e) { // Catch any exception while processing response
      LOGGER.error("Failed to decode JSON for list models, JSON:{}, error {}", serverResponseJson, e);
    }
    return models;
  }
}
