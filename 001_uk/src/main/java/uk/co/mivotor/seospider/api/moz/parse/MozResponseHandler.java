/*
 * Pairs a send step with a parse step: send fetches a reply through MozApi, and parseResponse
 * writes the metrics it holds into ApiMetrics for the given keys, failing with MozApiException.
 */
package uk.co.mivotor.seospider.api.moz.parse;

import java.util.Collection;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz.model.MozApiException;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Handler for interpreting Moz API responses
 */
public interface MozResponseHandler<M> {

  void parseResponse(ApiResponse reply, ApiMetrics metrics, Collection<String> keys) throws MozApiException;

  ApiResponse send(MozApi mozApi);

}
