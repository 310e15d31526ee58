/*
 * Error body mapped by Gson from the JSON keys status, msg and stack; only the message and stack
 * text have getters.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

class ApiErrorResponse {

    @SerializedName("status")
    @Inject
    private id1552810295 status;

    @SerializedName("msg")
    @Inject
    private String message;

    @SerializedName("stack")
    @Inject
    private String stack;

    final String getMessage() {
        return this.message;
    }

    public final String getStack() {
        return this.stack;
    }
}
