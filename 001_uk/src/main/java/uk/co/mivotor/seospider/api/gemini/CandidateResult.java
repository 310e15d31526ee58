/*
 * Gson mapping of one candidate; content defaults to empty text parts when absent.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Single candidate entry. */
public class CandidateResult {

    @SerializedName("content")
    public TextContent content = new TextContent();
}
