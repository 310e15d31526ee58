package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Top-level Gemini response. */
public final class GenerateContentResponse {

    @SerializedName("candidates")
    public List<CandidateResult> candidates = List.of(new CandidateResult());

    @SerializedName("usageMetadata")
    public UsageMetadata usageMetadata = new UsageMetadata();

    /** Returns the text of the first candidate, or an empty string. */
    final String getText() {
        // An empty candidate list is treated as having no parts instead of throwing.
        final var parts = candidates.isEmpty() ? List.<TextPart>of() : candidates.getFirst().content.parts;
        // Returns "" when the first candidate has no parts.
        return parts.isEmpty() ? "" : parts.getFirst().text;
    }
}
