/*
 * Gson target for one entry of a chat reply's choices list.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

public final class OpenAiChoice {
	@SerializedName(value = "message")
	public id995128248 message = new id995128248();
}
