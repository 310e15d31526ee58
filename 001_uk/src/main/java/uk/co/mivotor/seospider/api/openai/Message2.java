/*
 * Gson mapping for a chat message's text content, empty unless set.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

public class Message2 {

    @SerializedName("content")
    public String content = "";
}
