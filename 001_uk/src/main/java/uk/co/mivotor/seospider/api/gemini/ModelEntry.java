package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** A single model entry from the models listing. */
class ModelEntry {

    /**
     * Defaults to empty so a model without a name never leaves the field null.
     */
    @SerializedName("name")
    String name = "";

    private ModelEntry() {}
}
