/*
 * Gson mapping for the "candidates" array; when the key is absent the list holds one default
 * candidate, so reading the first element finds empty inline data.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Top level candidate results List */
class CandidateList {

    @SerializedName("candidates")
    public List<CandidateContent> candidates = List.of(new CandidateContent());
}
