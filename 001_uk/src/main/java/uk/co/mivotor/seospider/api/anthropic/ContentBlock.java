/*
 * Gson target for a response content block, defaulting to empty text.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

public class ContentBlock {
    @SerializedName("type")
    public String type = "text";

    @SerializedName("text")
    public String text = "";
}
