package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Error container
 *
 * The Inspection API returns error results contained within this object.
 */
public record ErrorEnvelope(
        @SerializedName("code")
        int code,

        @SerializedName("message")
        String message,

        @SerializedName("status")
        String status) {

        /**
         * Parses an error container from JSON.
         *
         * @param json The serialized object
         */
        public static ErrorEnvelope parse(String json) {
            // Malformed JSON makes Gson throw. Fields missing from the body are left at 0 or null.
            return (new Gson()).fromJson(json, ErrorEnvelope.class);
        }
}
