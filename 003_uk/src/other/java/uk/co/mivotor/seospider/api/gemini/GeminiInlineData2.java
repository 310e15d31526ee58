/*
 * Gson binding that holds a "data" string, which is null until it is deserialised.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

public final class GeminiInlineData2 {
    @SerializedName("data")
    public String data;
}
