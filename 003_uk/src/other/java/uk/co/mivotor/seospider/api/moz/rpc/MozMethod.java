/*
 * Lists the Moz JSON-RPC methods. Each constant pairs a wire method name with the name of its
 * single parameter and a factory that builds a Requester for a request. createRequester uses that
 * factory and rejects methods that have none.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

import java.util.function.Function;

import uk.co.mivotor.seospider.api.moz.requester.BrandAuthorityRequester;
import uk.co.mivotor.seospider.api.moz.requester.Requester;
import uk.co.mivotor.seospider.api.moz.requester.UrlSiteMetricsRequester;

/*
  Enum of supported json-rpc methods.
 */
public enum MozMethod {

  FETCH_URL_SITE_METRICS("data.site.metrics.fetch", "url", UrlSiteMetricsRequester::new),
  FETCH_BRAND_AUTHORITY("data.site.metrics.brand.authority.fetch", "domain", BrandAuthorityRequester::new),
  /**
   * Has no param name and no factory, so it is only sent directly, as in token checks, and
   * createRequester throws for it.
   */
  QUOTA_LOOKUP("quota.lookup", null, null);

  private final String methodName;
  private final String paramName;
  /**
   * Builds a Requester around the given request; it is null for methods that have no requester.
   */
  private final Function<RpcRequest<?>, Requester<?>> requesterFactory;

  MozMethod(String method, String paramName, Function<RpcRequest<?>, Requester<?>> requesterFactory) {
    this.methodName = method;
    this.paramName = paramName;
    this.requesterFactory = requesterFactory;
  }

  public final String getMethodName() {
    return methodName;
  }

  public final String getParamName() {
    return paramName;
  }

  /**
   * Throws UnsupportedOperationException when the constant has no factory, which among the shown
   * constants is only QUOTA_LOOKUP.
   */
  public final Requester createRequester(DomainRpcRequest rpcRequest) {
    if (requesterFactory == null) {
      throw new UnsupportedOperationException("This request method does not support requesters.");
    }

    return requesterFactory.apply(rpcRequest);
  }
}
