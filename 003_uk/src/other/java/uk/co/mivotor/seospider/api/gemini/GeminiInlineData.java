package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/**
 * Inline data containing base64-encoded media bytes
 */
final class GeminiInlineData
{
	/** The base64-encoded payload of the inline data */
	@SerializedName("data")
	public String data = "";
}
