package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list of candidates in a Gemini response
 */
public final class GeminiCandidates
{
	/** The list of candidate content response */
	@SerializedName("candidates")
	public List<GeminiContentResponse> candidates = List.of(new GeminiContentResponse());
}
