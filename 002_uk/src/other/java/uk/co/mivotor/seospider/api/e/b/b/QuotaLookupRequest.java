/*
 * Quota lookup for one row-limit category; wrap ignores the key and wraps only the limit.
 */
package uk.co.mivotor.seospider.api.e.b.b;

public final class QuotaLookupRequest extends JsonRpcRequest {

  public QuotaLookupRequest(RowLimit requestData) {
    super(requestData, MozMethod.QUOTA_LOOKUP);
  }

  @Override
  public final Object wrap(Object data, String key) {
    return new id((RowLimit) data);
  }
}
