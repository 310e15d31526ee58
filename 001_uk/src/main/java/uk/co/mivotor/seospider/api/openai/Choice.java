/*
 * Gson mapping for one chat reply choice, holding its message.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

public class Choice {

    @SerializedName("message")
    public Message2 message = new Message2();
}
