/*
 * Gson target for an image reply, whose "data" defaults to an empty list; OpenAiImageProvider
 * reads its first entry.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class ImageResponse {

    ImageResponse() {
    }

    @SerializedName("data") List<ImageData> data = Collections.emptyList();
}
