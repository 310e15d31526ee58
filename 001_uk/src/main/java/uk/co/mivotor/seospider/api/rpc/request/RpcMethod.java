/*
 * Lists the JSON RPC methods. Each has a wire name, a param name and a constructor reference that
 * turns a payload into a response handler. RpcRequest reads the wire name and param name while it
 * is being built, and buildRequest passes a UrlMetricsRequest to the stored function to create the
 * parser.
 */
package uk.co.mivotor.seospider.api.rpc.request;

import uk.co.mivotor.seospider.api.moz.parse.MozResponseHandler;
import uk.co.mivotor.seospider.api.moz.parse.MozSummaryParser;
import uk.co.mivotor.seospider.api.moz.parse.MozUrlMetricsParser;

import java.util.function.Function;

/**
 * Supported JSON RPC methods:
 * - Fetch site metrics for a target URL or brand.
 * - Make a lookup for API quotas.
 */
public enum RpcMethod {
    /**
     * UrlMetricsRequest.wrap receives this param name as its scope, so "url" (or "domain" for the
     * brand method) is sent as the SiteQuery scope.
     */
    FETCH_URL_SITE_METRICS(
            "data.site.metrics.fetch",
            "url",
            MozUrlMetricsParser::new),
    FETCH_BRAND_AUTHORITY(
            "data.site.metrics.brand.authority.fetch",
            "domain",
            MozSummaryParser::new),
    /**
     * QUOTA_LOOKUP has neither a param name nor a requester, so buildRequest throws
     * UnsupportedOperationException for it.
     */
    QUOTA_LOOKUP(
            "quota.lookup",
            null,
            null);

    private final String methodName;
    private final String paramName;
    private final Function<RpcPayload<?>, MozResponseHandler<?>> requester;

    RpcMethod(final String methodName,
              final String paramName,
              final Function<RpcPayload<?>, MozResponseHandler<?>> requester) {
        this.methodName = methodName;
        this.paramName = paramName;
        this.requester = requester;
    }

    public final String getMethodName() {
        return this.methodName;
    }

    public final String getParamName() {
        return this.paramName;
    }

    public final MozResponseHandler<?> buildRequest(final UrlMetricsRequest request) {
        if (requester == null) {
            throw new UnsupportedOperationException("This request method does not support requesters.");
        }

        return requester.apply(request);
    }
}
