/*
 * JSON-RPC request for a single string. toParams wraps it as DomainParams around DomainRequest,
 * using the param name from MozMethod.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

public final class DomainRpcRequest extends JsonRpcRequest<String> {

  public DomainRpcRequest(String domain, MozMethod mozMethod) {
    super(domain, mozMethod);
  }

  @Override
  public Object toParams(String param, String paramName) {
    return new DomainParams(new DomainRequest(param, paramName));
  }
}
