/*
 * One "choices" entry of a chat reply, with "message" already non-null when the JSON leaves it
 * out.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

public final class ChatChoice {
    @SerializedName("message") public Message2 message;

    public ChatChoice() {
        message = new Message2();
    }
}
