package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The content of a Gemini response, containing a list of parts
 */
public final class GeminiContent
{
	/** The parts which make up the content */
	@SerializedName("parts")
	public List<GeminiPart> parts = List.of(new GeminiPart());
}
