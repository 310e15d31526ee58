/*
 * Contract for one Moz metrics fetch. execute sends the request through MozApi, and collect takes
 * that reply and stores its metrics in ApiMetrics, filtered by fetchMetrics. It throws
 * MozException on failure.
 */
package uk.co.mivotor.seospider.api.moz.requester;

import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz.data.MozException;
import uk.co.mivotor.seospider.api.queue.AiRequest;

public interface Requester<M> {
  void collect(AiRequest response, ApiMetrics apiMetrics, Collection<String> fetchMetrics)
      throws MozException;

  AiRequest execute(MozApi mozApi);
}
