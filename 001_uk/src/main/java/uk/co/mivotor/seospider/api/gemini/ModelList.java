/*
 * Gson target for the models listing, built through its private constructor; an absent "models"
 * key leaves an empty list rather than null.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** Top-level model list response. */
class ModelList {

    private ModelList() {}

    @SerializedName("models")
    List<ModelEntry> models = Collections.emptyList();

}
