/*
 * Sends a RowLimit to quota.lookup as params.data.path. wrap ignores paramName, which is null for
 * this method.
 */
package uk.co.mivotor.seospider.api.rpc.request;

public final class QuotaLookupRequest extends RpcRequest<RowLimit> {

    public QuotaLookupRequest(final RowLimit rowLimit) {
        super(rowLimit, RpcMethod.QUOTA_LOOKUP);
    }

    @Override
    public final Object wrap(final RowLimit input, final String paramName) {
        return new PathParams(input);
    }
}
