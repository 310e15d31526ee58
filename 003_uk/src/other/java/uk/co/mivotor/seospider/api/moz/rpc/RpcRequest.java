/*
 * Request contract: toParams builds params, and toJson2 serializes the whole object with a new
 * Gson.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

import com.google.gson.Gson;

public interface RpcRequest<I> {
  Object toParams(I request, String paramName);

  default String toJson2() {
    return new Gson().toJson(this);
  }
}
