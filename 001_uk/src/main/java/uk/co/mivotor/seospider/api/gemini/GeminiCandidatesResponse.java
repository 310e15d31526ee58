/*
 * Gson binding for the top-level "candidates" array of a Gemini response.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class GeminiCandidatesResponse {
        /**
         * If the JSON has no "candidates" key, the one-element default list stays in place.
         */
        @SerializedName("candidates")
        public List<ContentResponse> candidates = List.of(new ContentResponse());
}
