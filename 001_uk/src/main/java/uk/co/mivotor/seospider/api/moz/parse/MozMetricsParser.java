/*
 * Decodes the reply to a fixed RPC payload into a SiteMetricsContext typed by the subclass's
 * responseClass, then merges the metrics into ApiMetrics for the requested keys. send issues the
 * stored payload through MozApi with that API's stored token, and parseResponse then takes that
 * reply. A subclass supplies the response type and may override populate to add more metrics after
 * the decoded ones.
 */
package uk.co.mivotor.seospider.api.moz.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz.model.MozApiException;
import uk.co.mivotor.seospider.api.metrics.SiteMetricsContext;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Base handler for interpreting Moz API responses
 */
public abstract class MozMetricsParser<M> implements MozResponseHandler<M> {

  private final RpcPayload<?> query;

  MozMetricsParser(RpcPayload<?> query) {
    this.query = query;
  }

  @Override
  public final void parseResponse(ApiResponse response, ApiMetrics metrics, Collection<String> keys) throws MozApiException {
    var responseMetrics = parse(response);

    // The result and the metrics must both be present. If either is missing, parsing stops with an
    // exception before ApiMetrics is changed.
    var isValid = responseMetrics.result != null && responseMetrics.metrics() != null;
    if (!isValid) {
      throw new MozApiException("No metrics found in response");
    }

    var m = responseMetrics.metrics();

    metrics.updateKeys(m, keys);
    populate(m, metrics, keys);
  }

  @Override
  public final ApiResponse send(MozApi mozApi) {
    return mozApi.sendRequest(query);
  }

  @SneakyThrows
  private SiteMetricsContext<M> parse(ApiResponse reply) {
    if (!reply.isRetryable()) {
      throw new MozApiException(reply.getStatusMessage());
    }

    try {
      Gson gson = new Gson();
      Type type = TypeToken.getParameterized(SiteMetricsContext.class, responseClass()).getType();
      SiteMetricsContext<M> parsed = gson.fromJson(reply.getErrorMessage(), type);

      if (parsed == null) {
        throw new MozApiException("failed to decode " + reply.getErrorMessage());
      }

      return parsed;
    } catch (Exception e) {
      throw new MozApiException(e.getLocalizedMessage());
    }
  }

  void populate(M m, ApiMetrics metrics, Collection<String> keys) {}

  abstract Class<M> responseClass();

}
