/*
 * Gson mapping for a candidate whose content holds inline-data parts; the default avoids null when
 * "content" is absent.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Candidate-level content wrapper. */
class CandidateContent {

    @SerializedName("content")
    public InlinePartContent content = new InlinePartContent();

}
