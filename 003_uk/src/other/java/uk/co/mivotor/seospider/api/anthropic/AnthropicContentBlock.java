/*
 * Holds one reply content block; only text is mapped, and it defaults to empty.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

public final class AnthropicContentBlock {
    @SerializedName("text")
    public String text = "";
}
