/*
 * Gson binding for a part whose "inlineData" field starts as a new GeminiInlineData.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

final class GeminiInlineDataPart {
    @SerializedName("inlineData")
    public GeminiInlineData inlineData = new GeminiInlineData();
}
