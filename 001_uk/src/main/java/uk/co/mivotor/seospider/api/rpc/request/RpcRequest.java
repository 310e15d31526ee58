/*
 * Builds the JSON-RPC 2.0 envelope, with a random UUID id per instance, the method's wire name and
 * params. For a URL request the params serialize as {"data":{"site_query":{"query":…,"scope":…}}}.
 */
package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Represents a standard JSON RPC request.
 *
 * @param <I> the type of data that the payload needs to wrap.
 */
abstract class RpcRequest<I> implements RpcPayload<I> {
    private static Gson gson;

    private static final String JSON_RPC_VERSION = "2.0";

    @SerializedName("jsonrpc")
    private final String jsonrpc;

    @SerializedName("id")
    private final String requestId;

    @SerializedName("method")
    private final String method;

    @SerializedName("params")
    private final DataParams params;

    static {
        new Gson();
    }

    RpcRequest(I input, final RpcMethod rpcMethod) {
        this.jsonrpc = JSON_RPC_VERSION;
        this.requestId = UUID.randomUUID().toString();
        this.method = rpcMethod.getMethodName();
        // The subclass's wrap runs before the subclass constructor body, so an override must not
        // read its own instance fields.
        this.params = new DataParams(wrap(input, rpcMethod.getParamName()));
    }
}
