/*
 * Token counts of a generateContent response, summed by GenerateContentFormat.recordTarget; Gson
 * keeps the initialized 0 for any count missing from the JSON, so it adds nothing.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Token-usage metadata returned alongside a response. */
public class UsageMetadata {

    @SerializedName("promptTokenCount")
    public int promptTokenCount = 0;

    @SerializedName("candidatesTokenCount")
    public int candidatesTokenCount = 0;

    @SerializedName("thoughtTokenCount")
    public int thoughtTokenCount = 0;
}
