/*
 * Exposes the RPC result's site metrics, or null when no result is set.
 */
package uk.co.mivotor.seospider.api.metrics;

public class SiteMetricsContext<M> extends RpcResponse<M, SiteMetricsResult<M>> {
	@Override
	public final M metrics() {
		if (result != null) {
			return result.siteMetrics();
		}
		return null;
	}
}
