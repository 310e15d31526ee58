/*
 * Shared JSON-RPC envelope: Gson serializes the jsonrpc, id, method and params fields as the
 * request body.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/** Base class for building a json-rpc request. */
abstract class JsonRpcRequest<I> implements RpcRequest<I> {

  private static final String VERSION = "2.0";
  private static Gson gson;

  @SerializedName("jsonrpc")
  private final String jsonrpc = "2.0";

  @SerializedName("id")
  private final String id;

  @SerializedName("method")
  private final String method;

  @SerializedName("params")
  private final RpcParams params;

  static {
    new Gson();
  }

  JsonRpcRequest(I request, MozMethod mozMethod) {
    // A new random UUID for each instance, so every request object gets its own id.
    this.id = UUID.randomUUID().toString();
    this.method = mozMethod.getMethodName();

    // toParams is called from this constructor, so subclass overrides run before the subclass's
    // own fields are set and must use only their arguments.
    this.params = new RpcParams(toParams(request, mozMethod.getParamName()));
  }

}
