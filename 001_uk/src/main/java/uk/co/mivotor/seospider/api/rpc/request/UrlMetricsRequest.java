package uk.co.mivotor.seospider.api.rpc.request;

import uk.co.mivotor.seospider.api.moz.parse.MozResponseHandler;

/**
 * JSON RPC request that takes a single target query as its parameter.
 */
public final class UrlMetricsRequest extends RpcRequest<String> {

    /**
     * The method's param name becomes the scope, so one class serves both URL and brand lookups.
     */
    public UrlMetricsRequest(final String url, final RpcMethod rpcMethod) {
        super(url, rpcMethod);
    }

    @Override
    public final Object wrap(final String url, final String scope) {
        return new SiteQueryParams(new SiteQuery(url, scope));
    }
}
