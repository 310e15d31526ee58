package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Response holding a status and a result string.
 */
class ApiResponse {

    /**
     * Status of the response {@link LoadStatus}
     */
    @SerializedName("status")
    @Inject
    private LoadStatus status;

    /**
     * Result of the response
     */
    @SerializedName("result")
    @Inject
    String result;
}
