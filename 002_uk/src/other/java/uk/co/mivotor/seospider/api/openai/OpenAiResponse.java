package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class for an OpenAI response.
 */
public class OpenAiResponse {

    /**
     * Completions request "choices" array variable.
     */
    @SerializedName("choices")
    public List<id2017611188> choices
        = List.of(new id2017611188());

}
