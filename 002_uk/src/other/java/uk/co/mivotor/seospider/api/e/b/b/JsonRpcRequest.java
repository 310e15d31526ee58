/*
 * Base for JSON-RPC 2.0 request bodies; the constructor fills four fields that Gson writes under
 * their SerializedName keys when the request is turned into JSON.
 */
package uk.co.mivotor.seospider.api.e.b.b;

import uk.co.mivotor.seospider.api.rpc.request.RpcMethod;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

abstract class JsonRpcRequest<I> implements RpcPayload<I> {

  private static final String JSONRPC_VERSION = "2.0";
  @SuppressWarnings("unused") // used by gson serialization.
  @SerializedName("jsonrpc")
  private final String jsonrpc;
  @SuppressWarnings("unused") // used by gson serialization.
  @SerializedName("id")
  private final String requestId;
  @SuppressWarnings("unused") // used by gson serialization.
  @SerializedName("method")
  private final String method;
  @SuppressWarnings("unused") // used by gson serialization.
  @SerializedName("params")
  private final id142006137 params;
  private static Gson gson = new Gson();

  JsonRpcRequest(I requestData, RpcMethod mozMethod) {
    this.jsonrpc = JSONRPC_VERSION;
    // A fresh random UUID for every instance, so no two request objects share an id.
    this.requestId = UUID.randomUUID().toString();
    this.method = mozMethod.getMethodName();
    // wrap is a subclass hook called from this constructor, before any subclass fields are set, so
    // implementations must rely only on their arguments, as the ones shown do.
    this.params =
        new id142006137(
            wrap(requestData, mozMethod.getParamName()));
  }
}
