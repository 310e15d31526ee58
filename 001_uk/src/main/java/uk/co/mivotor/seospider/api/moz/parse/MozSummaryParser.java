/*
 * Decodes replies as MozBrandAuthorityMetrics and keeps the default no-op populate, so only the
 * decoded metrics themselves are merged.
 */
package uk.co.mivotor.seospider.api.moz.parse;

import uk.co.mivotor.seospider.api.metrics.MozBrandAuthorityMetrics;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;

public final class MozSummaryParser extends MozMetricsParser<MozBrandAuthorityMetrics> {
  public MozSummaryParser(RpcPayload<?> query) {
    super(query);
  }

  @Override
  final Class<MozBrandAuthorityMetrics> responseClass() {
    return MozBrandAuthorityMetrics.class;
  }
}
