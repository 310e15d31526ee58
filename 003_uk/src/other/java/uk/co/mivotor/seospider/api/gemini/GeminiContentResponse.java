/*
 * Gson binding that maps a "content" object onto GeminiParts, preset to a new instance.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

public final class GeminiContentResponse {
    @SerializedName("content")
    public GeminiParts content = new GeminiParts();
}
