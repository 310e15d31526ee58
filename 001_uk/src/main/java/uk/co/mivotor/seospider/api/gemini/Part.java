package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** A part carrying inline data. */
public class Part {

    @SerializedName("inlineData")
    public GeminiDataPayload inlineData = new GeminiDataPayload();

}
