/*
 * Gson-mapped form of an API error body with code, message and status; keys absent from the JSON
 * leave code at 0 and the strings null.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public class ApiError {
    @Inject
    @SerializedName("code")
    private int code;
    @Inject
    @SerializedName("message")
    private String message;
    @Inject
    @SerializedName("status")
    private String status;

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * Builds a new Gson per call; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static ApiError fromJson(final String json) {
        return new Gson().fromJson(json, ApiError.class);
    }
}
