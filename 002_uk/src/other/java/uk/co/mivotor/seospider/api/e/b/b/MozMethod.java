/*
 * Lists Moz API methods, each pairing the JSON-RPC method name, the key the payload is wrapped
 * under and an optional factory building the Requester that sends the request and handles its
 * response.
 */
package uk.co.mivotor.seospider.api.e.b.b;

import java.util.function.Function;

import uk.co.mivotor.seospider.api.e.b.a.BrandAuthorityRequester;
import uk.co.mivotor.seospider.api.e.b.a.Requester;
import uk.co.mivotor.seospider.api.e.b.a.UrlMetricsRequester;

/** moz api method names. */
public enum MozMethod {
  // fetches url site metrics.
  FETCH_URL_SITE_METRICS("data.site.metrics.fetch", "url", UrlMetricsRequester::new),
  // fetches domain brand authority metrics.
  FETCH_BRAND_AUTHORITY(
      "data.site.metrics.brand.authority.fetch", "domain", BrandAuthorityRequester::new),
  // fetches quota information.
  QUOTA_LOOKUP("quota.lookup", null, null);

  private final String methodName;
  /**
   * Payload key such as url or domain; null for QUOTA_LOOKUP.
   */
  private final String key;
  /**
   * Null for QUOTA_LOOKUP, which has no requester.
   */
  private final Function<Request<?>, Requester<?>> requesterFactory;

  MozMethod(String methodName, String key, Function<Request<?>, Requester<?>> requesterFactory) {
    this.methodName = methodName;
    this.key = key;
    this.requesterFactory = requesterFactory;
  }

  public final String getMethodName() {
    return methodName;
  }

  public final String getKey() {
    return key;
  }

  /**
   * FETCH_BRAND_AUTHORITY.createRequester(r) returns a BrandAuthorityRequester wrapping r;
   * QUOTA_LOOKUP throws UnsupportedOperationException rather than failing on a null factory.
   */
  public final Requester createRequester(UrlRequest request) {
    if (requesterFactory == null) {
      throw new UnsupportedOperationException("This request method does not support requesters.");
    }
    return requesterFactory.apply(request);
  }
}
