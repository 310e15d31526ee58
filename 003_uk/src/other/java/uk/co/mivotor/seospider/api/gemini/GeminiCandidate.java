/*
 * Gson binding for one candidate, whose "content" field starts as a new Content.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

final class GeminiCandidate {
    @SerializedName("content")
    public Content content = new Content();
}
