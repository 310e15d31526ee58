/*
 * Gson binding for an "error" object; unlike its sibling types, the field has no default and stays
 * null until set.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

public class GeminiErrorResponse {
    @SerializedName("error")
    public GeminiError error;
}
