package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/**
 * API error object containing the error code and message from a Gemini API request
 */
public final class GeminiError
{
	/** The status error code */
	@SerializedName("code")
	private int code;

	/** The error message */
	@SerializedName("message")
	public String message;
}
