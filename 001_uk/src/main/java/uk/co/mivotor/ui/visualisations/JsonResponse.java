/*
 * Holds a payload, a message and a status code built through two static factories, and writes only
 * the payload as JSON to a writer through one shared Gson instance; the message is read separately
 * through its getter.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.io.Writer;

public final class JsonResponse {
    private static final Gson GSON = new Gson();

    private final Object payload;
    private final String message;
    private final int status;

    private JsonResponse(Object payload, String message, int status) {
        this.payload = payload;
        this.message = message;
        this.status = status;
    }

    public static JsonResponse of(Object payload, String message, int status) {
        return new JsonResponse(payload, message, status);
    }

    public static JsonResponse withMessage(String message) {
        // A message-only response has a null payload, so hasPayload returns false and writeTo
        // emits the JSON literal null.
        return new JsonResponse(null, message, 0);
    }

    public final boolean hasPayload() {
        return this.payload != null;
    }

    public final void writeTo(Writer writer) {
        GSON.toJson(this.payload, writer);
    }

    public final String getMessage() {
        return this.message;
    }
}
