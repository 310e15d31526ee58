/*
 * Bundles the result, request and request-finish listener interfaces into one type that a single
 * object can implement.
 */
package uk.co.mivotor.seospider.api;

public interface ApiCallbacks extends ApiResultListener, ApiRequestListener, ApiRequestFinishListener {
}
