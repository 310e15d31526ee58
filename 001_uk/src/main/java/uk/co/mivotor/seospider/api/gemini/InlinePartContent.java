/*
 * Gson mapping for a parts list; when it is absent the list holds one default inline part.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class InlinePartContent {

    @SerializedName("parts")
    public List<InlinePart> parts = List.of(new InlinePart());
}
