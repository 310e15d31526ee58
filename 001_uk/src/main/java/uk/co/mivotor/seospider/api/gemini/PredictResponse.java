/*
 * Gson target for predict responses; when "predictions" is absent, one default prediction with an
 * empty string remains.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of the predict method. */
class PredictResponse {

    @SerializedName("predictions")
    public List<Prediction> predictions = List.of(new Prediction());
}
