/*
 * One prediction whose bytesBase64Encoded defaults to empty when absent.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** Single prediction entry. */
public class Prediction {

    @SerializedName("bytesBase64Encoded")
    public String bytesBase64Encoded = "";
}
