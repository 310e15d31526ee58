/*
 * One image entry holding the base64 picture from the "b64_json" key, defaulting to empty.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

final class ImageData {

    @SerializedName("b64_json") String b64Json;

    ImageData() {
        b64Json = "";
    }
}
