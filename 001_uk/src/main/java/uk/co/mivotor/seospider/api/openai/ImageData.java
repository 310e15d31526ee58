/*
 * Gson mapping for one generated image's base64 data, empty unless set.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

class ImageData {
    @SerializedName("b64_json") String b64Json = "";
}
