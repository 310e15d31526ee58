/*
 * Gson target for the list-models response; data starts empty, so JSON without a data array yields
 * no models.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class AnthropicModels$ModelsResponse {
    private AnthropicModels$ModelsResponse() {
    }

    @SerializedName("data")
    List<AnthropicModels$Model> data = Collections.emptyList();
}
