/*
 * Requester whose Moz reply decodes to UrlSiteMetricsResponse. It adds a second ApiMetrics update
 * from mapped values.
 */
package uk.co.mivotor.seospider.api.moz.requester;

import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.moz.data.response.UrlSiteMetricsMapper;
import uk.co.mivotor.seospider.api.moz.data.response.UrlSiteMetricsResponse;
import uk.co.mivotor.seospider.api.moz.rpc.RpcRequest;

public final class UrlSiteMetricsRequester extends AbstractMozRequester<UrlSiteMetricsResponse> {

  public UrlSiteMetricsRequester(RpcRequest<?> rpcRequest) {
    super(rpcRequest);
  }

  @Override
  Class<UrlSiteMetricsResponse> responseType() {
    return UrlSiteMetricsResponse.class;
  }

  /**
   * After the base class has stored the raw response, it converts it with
   * UrlSiteMetricsMapper.toMetrics and stores those values too, using the same fetchMetrics
   * filter.
   */
  @Override
  void collectMetrics(
      UrlSiteMetricsResponse siteMetricsResponse,
      ApiMetrics apiMetrics,
      Collection<String> fetchMetrics) {
    apiMetrics.updateFiltered(UrlSiteMetricsMapper.toMetrics(siteMetricsResponse), fetchMetrics);
  }
}
