/*
 * A chat message whose "content" text starts as the empty string when the JSON leaves it out.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

public final class ChatMessage {
    @SerializedName("content") public String content;

    public ChatMessage() {
        content = "";
    }
}
