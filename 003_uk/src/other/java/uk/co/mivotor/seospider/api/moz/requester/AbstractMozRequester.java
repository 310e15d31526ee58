/*
 * Base for requesters that hold one fixed RpcRequest. execute sends it through MozApi, and collect
 * must then be given that reply. collect decodes the body with Gson into MetricsResponse of the
 * subclass's responseType, checks that metrics are present, and passes them to ApiMetrics filtered
 * by fetchMetrics. It then calls the collectMetrics hook.
 */
package uk.co.mivotor.seospider.api.moz.requester;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz.data.MozException;
import uk.co.mivotor.seospider.api.moz.data.response.MetricsResponse;
import uk.co.mivotor.seospider.api.moz.rpc.RpcRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest;

/**
 * @param <M> the type of metrics this requester manages
 */
public abstract class AbstractMozRequester<M> implements Requester<M> {

  private final RpcRequest<?> rpcRequest;

  AbstractMozRequester(RpcRequest<?> rpcRequest) {
    this.rpcRequest = rpcRequest;
  }

  @Override
  public final void collect(AiRequest response, ApiMetrics apiMetrics, Collection<String> fetchMetrics)
      throws MozException {
    // Throws MozException if the call failed, the body is empty, or the body does not decode.
    MetricsResponse<M> keywordResponse = parseResponse(response);
    // A decoded reply whose result or metrics are null counts as an error, not as empty metrics.
    if (keywordResponse.result == null || keywordResponse.getMetrics() == null) {
      throw new MozException("No metrics found in response");
    }

    M metrics = keywordResponse.getMetrics();

    apiMetrics.updateFiltered(metrics, fetchMetrics);
    collectMetrics(metrics, apiMetrics, fetchMetrics);
  }

  @Override
  public final AiRequest execute(MozApi mozApi) {
    return mozApi.call(rpcRequest);
  }

  /**
   * Runs after the base update, and subclasses override it to record more values.
   */
  void collectMetrics(M metrics, ApiMetrics apiMetrics, Collection<String> fetchMetrics) {
    /* Do nothing by default */
  }

  abstract Class<M> responseType();

  private MetricsResponse<M> parseResponse(AiRequest response) throws MozException {
    if (!response.isSuccess()) {
      throw new MozException(response.getError());
    }

    MetricsResponse<M> metricsResponse;
    try {
      Gson gson = new Gson();
      // M is erased at runtime, so the parameterized type MetricsResponse<responseType()> is built
      // explicitly for Gson.
      Type type = TypeToken.getParameterized(MetricsResponse.class, responseType()).getType();
      metricsResponse = gson.fromJson(response.getBody(), type);
      // Gson gives null for an empty body rather than throwing.
      if (metricsResponse == null) {
        throw new MozException("failed to decode " + response.getBody());
      }

      return metricsResponse;
    } catch (Exception e) {
      throw new MozException(e.getLocalizedMessage());
    }
  }

}
