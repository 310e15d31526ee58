package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class for OpenAI's API.
 */
public final class OpenAiContent {

    /**
     * String for the content field.
     */
    @SerializedName("content")
    public String content = "";

}
