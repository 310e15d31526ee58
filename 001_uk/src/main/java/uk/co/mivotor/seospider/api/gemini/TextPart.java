package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** A single text part. */
public class TextPart {

    @SerializedName("text")
    public String text = "";

}
