package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Top-level error response wrapper. */
public class ErrorResponse {

    @SerializedName("error")
    public ErrorDetail error = new ErrorDetail();

    /**
     * Returns the error message parsed from a raw error JSON body,
     * falling back to the raw JSON when the message is missing or blank.
     */
    static String extractErrorMessage(final String json) {
        // This throws if the body is not valid JSON, and it fails with a null pointer if the JSON
        // parses to null.
        final String message = new Gson().fromJson(json, ErrorResponse.class).error.message;
        // A null or blank message falls back to the whole raw body, so the caller always gets some
        // text.
        return message != null && !message.isBlank() ? message : json;
    }
}
