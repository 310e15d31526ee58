/*
 * Gson mapping for one embedding entry, read from its "embedding" JSON field as strings.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class Embedding {
    @SerializedName("embedding")
    final List<String> embedding = Collections.emptyList();
}
