package uk.co.mivotor.seospider.api.moz.parse;

import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.MozDerivedMetrics;
import uk.co.mivotor.seospider.api.moz.model.metrics.MozUrlMetricsResult;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;

public final class MozUrlMetricsParser extends MozMetricsParser<MozUrlMetricsResult> {
  public MozUrlMetricsParser(RpcPayload<?> query) {
    super(query);
  }

  @Override
  final Class<MozUrlMetricsResult> responseClass() {
    return MozUrlMetricsResult.class;
  }

  /**
   * Derived values are added after the raw ones and filtered by the same keys.
   */
  @Override
  final void populate(MozUrlMetricsResult m, ApiMetrics metrics, Collection<String> keys) {
    metrics.updateKeys(MozDerivedMetrics.fromUrlMetrics(m), keys);
  }
}
