package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies the details of a response error.
 */
record RpcError(
        @SerializedName("message") String message,
        @SerializedName("name") String name,
        @SerializedName("data") KeyValuePair errorData,
        @SerializedName("httpStatus") int httpStatus,
        @SerializedName("jsonrpcCode") int httpMessage
) {}
