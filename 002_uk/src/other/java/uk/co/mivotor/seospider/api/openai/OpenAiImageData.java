/*
 * Gson target holding one base64 image field, empty by default.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

final class OpenAiImageData {
	@SerializedName(value = "b64_json")
	String b64Json = "";
}
