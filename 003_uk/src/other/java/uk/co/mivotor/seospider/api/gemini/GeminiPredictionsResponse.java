/*
 * Gson binding for a "predictions" array of ImagenPrediction, which defaults to a one-element
 * list.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class GeminiPredictionsResponse {
    @SerializedName("predictions")
    public List<ImagenPrediction> predictions = List.of(new ImagenPrediction());
}
