/*
 * Gson target for a reply; the default single empty block makes a response with no content field
 * read as empty text.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnthropicResponse {
    @SerializedName("content")
    public List<AnthropicContentBlock> content = List.of(new AnthropicContentBlock());
}
