package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/** {@code error} object containing code and message. */
public class ErrorDetail {

    @SerializedName("code")
    public int code;

    /**
     * This may be null when the error has no message; extractErrorMessage checks for that.
     */
    @SerializedName("message")
    public String message;
}
