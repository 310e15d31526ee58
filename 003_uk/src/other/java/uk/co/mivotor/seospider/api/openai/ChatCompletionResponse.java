/*
 * Gson target for chat completions; the chat and vision providers both return the first choice's
 * message content.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatCompletionResponse {
    @SerializedName("choices") public List<ChatChoice> choices;

    public ChatCompletionResponse() {
        choices = List.of(new ChatChoice());
    }
}
