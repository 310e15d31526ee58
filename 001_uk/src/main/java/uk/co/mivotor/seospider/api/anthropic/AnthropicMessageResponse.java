package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The disassembled response format for a call to the Anthropic API (not counting the headers).
 */
public class AnthropicMessageResponse {
    /**
     * The content blocks of the response.
     */
    @SerializedName(value = "content")
    public List<ContentBlock> content = List.of(new ContentBlock());

    /**
     * The token usage information of the response.
     */
    @SerializedName(value = "usage")
    public AnthropicTokenUsage usage = new AnthropicTokenUsage();

    /**
     * Concatenates the text of all content blocks of type "text".
     * Blocks of other types are ignored.
     *
     * @return concatenated text response from the model
     */
    public final String getText() {
        // Text from every text block is joined with no separator; other block types such as tool
        // calls are dropped, so the result may be empty.
        return content.stream()
            .filter(block -> "text".equals(block.type))
            .map(block -> block.text)
            .collect(Collectors.joining());
    }
}
