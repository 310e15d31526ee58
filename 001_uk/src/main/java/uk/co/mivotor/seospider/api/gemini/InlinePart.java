/*
 * Gson mapping for one part carrying an inlineData payload, defaulted when absent.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

class InlinePart {

    @SerializedName("inlineData")
    public GeminiDataPayload inlineData = new GeminiDataPayload();

}
