/*
 * Gson target for one entry of the model-list response; only its id is read, and it defaults to
 * "".
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CheckStyle.DesignForExtension"})
class AnthropicModels$Model {
    @SerializedName("id")
    String id = "";

    private AnthropicModels$Model() {
    }
}
