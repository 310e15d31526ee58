/*
 * Gson binding for a "data" array of id234677204, left empty when the key is missing.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class OpenAiDataList {
	@SerializedName("data")
	List<id234677204> data = Collections.emptyList();
}
