/*
 * Decodes URL metrics. After the decoded MozUrlMetrics are merged, populate builds derived metrics
 * from them with MozDerivedMetrics.fromUrlMetrics and merges those under the same keys.
 */
package uk.co.mivotor.seospider.api.moz.parse;

import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.MozDerivedMetrics;
import uk.co.mivotor.seospider.api.metrics.MozUrlMetrics;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;

public final class MozUrlMetricsParser extends MozMetricsParser<MozUrlMetrics> {
  public MozUrlMetricsParser(RpcPayload<?> query) {
    super(query);
  }

  @Override
  final Class<MozUrlMetrics> responseClass() {
    return MozUrlMetrics.class;
  }

  @Override
  final void populate(MozUrlMetrics m, ApiMetrics metrics, Collection<String> keys) {
    metrics.updateKeys(MozDerivedMetrics.fromUrlMetrics(m), keys);
  }
}
