package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Candidate entry whose content holds inline-data parts. */
public class ContentResponse {

    @SerializedName("content")
    public PartContent content = new PartContent();
}
