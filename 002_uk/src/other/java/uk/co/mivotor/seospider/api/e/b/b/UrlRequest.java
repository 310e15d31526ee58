/*
 * Request holding one URL.
 */
package uk.co.mivotor.seospider.api.e.b.b;

import uk.co.mivotor.seospider.api.rpc.request.RpcRequest;
import uk.co.mivotor.seospider.api.rpc.request.RpcMethod;

public final class UrlRequest extends RpcRequest {

  public UrlRequest(String url, RpcMethod mozMethod) {
    super(url, mozMethod);
  }

  @Override
  public final Object wrap(Object data, String key) {
    // The URL is paired with the method's key, e.g. url, then wrapped again; non-string data fails
    // the cast.
    return new id499292051(new id1491090013((String) data, key));
  }
}
