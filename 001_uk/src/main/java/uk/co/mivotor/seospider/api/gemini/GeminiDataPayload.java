/*
 * Gson binding for a JSON object with a single "data" string, null when absent.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

public class GeminiDataPayload {

	@SerializedName("data")
	public String data;

}
