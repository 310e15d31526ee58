package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents geminiResponse content for Google Gemini
 */
final class Content
{
	/**
	 * Gson fills this list from the "parts" array of the response.
	 */
	@SerializedName("parts")
	public List<InlinePart> parts;

	Content()
	{
		// Defaults to one empty part so a fresh instance is never empty.
		this.parts = List.of(new InlinePart());
	}
}
