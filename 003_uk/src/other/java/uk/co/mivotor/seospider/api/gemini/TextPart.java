/*
 * Gson-mapped holder for one text field, empty by default.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

public final class TextPart
{
	@SerializedName("text")
	public String text;

	public TextPart()
	{
		this.text = "";
	}
}
