/*
 * Gson binding for an error body whose "error" field holds an ApiError.
 */
package uk.co.mivotor.seospider.api.pagespeed.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

class ErrorResponse {

    @SerializedName("error") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "error") @Inject
    ApiError error;

    /**
     * A missing "error" field, or one whose isError is false, counts as no error.
     */
    public final boolean hasError() {
        return error != null && error.isError();
    }
}
