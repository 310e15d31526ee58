/*
 * Parts list whose default holds one inline-data part.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartContent {

    @SerializedName("parts")
    public List<Part> parts = List.of(new Part());
}
