package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for JSON RPC responses.
 *
 * @param <M> the type of metrics the response provides.
 * @param <R> the type of the result object.
 */
public abstract class RpcResponse<M, R> implements MetricsSource<M> {

    /**
     * Echoes the id of the request, a random UUID, so it can be matched against the request that
     * produced it.
     */
    @SerializedName("id")
    public String requestId;

    @SerializedName("jsonrpc")
    public String jsonrpc;

    /**
     * Left null by Gson when the response has no "result" member.
     */
    @SerializedName("result")
    public R result;
}
