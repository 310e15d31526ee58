/*
 * Lets a request wrap its input into params and serialize itself with a new Gson.
 */
package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.Gson;

public interface RpcPayload<I> {

    Object wrap(I input, String paramName);

    default String toJson() {
        return new Gson().toJson(this);
    }
}
