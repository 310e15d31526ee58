/*
 * Holds an API error's code and message as read by Gson, and reports whether both carry a usable
 * value.
 */
package uk.co.mivotor.seospider.api.pagespeed.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

final class ApiError {

    @SerializedName("code") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "code") @Inject
    private int code;

    @SerializedName("message") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "message") @Inject
    private String message;

    public final int code() {
        return code;
    }

    public final String message() {
        return message;
    }

    /**
     * True only when code is non-zero and message is non-null and not blank; for example, code 0
     * with any message gives false.
     */
    final boolean isError() {
        return !(code == 0 || message == null || message.isBlank());
    }
}
