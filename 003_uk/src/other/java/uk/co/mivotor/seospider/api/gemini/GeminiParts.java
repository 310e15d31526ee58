/*
 * Gson binding for a "parts" array of TextPart, which defaults to one new part.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GeminiParts {
    @SerializedName("parts")
    public List<TextPart> parts = List.of(new TextPart());
}
