package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/**
 * A part of a Gemini content response, holding inline data
 */
public final class GeminiPart
{
	/** The inline data, such as image data */
	@SerializedName("inlineData")
	public GeminiInlineData2 inlineData = new GeminiInlineData2();
}
