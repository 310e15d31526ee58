/*
 * Gson binding for a "candidates" array of GeminiContentWrapper, which defaults to an immutable
 * one-element list.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class GeminiCandidatesHolder {
    @SerializedName("candidates")
    public List<GeminiContentWrapper> candidates = List.of(new GeminiContentWrapper());
}
