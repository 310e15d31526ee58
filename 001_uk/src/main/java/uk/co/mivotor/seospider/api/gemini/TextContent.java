/*
 * Text parts of a candidate; absent parts leave one empty part, so getText returns an empty
 * string.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Content holding text parts. */
public class TextContent {

    @SerializedName("parts")
    public List<TextPart> parts = List.of(new TextPart());

}
