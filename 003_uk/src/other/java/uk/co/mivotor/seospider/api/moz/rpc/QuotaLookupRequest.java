/*
 * JSON-RPC quota lookup: its params carry one RowLimit, and the unused param name is null.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

public final class QuotaLookupRequest extends JsonRpcRequest<RowLimit> {

  public QuotaLookupRequest(RowLimit rowLimit) {
    super(rowLimit, MozMethod.QUOTA_LOOKUP);
  }

  @Override
  public Object toParams(RowLimit rowLimit, String paramName) {
    return new RowLimitParams(rowLimit);
  }
}
