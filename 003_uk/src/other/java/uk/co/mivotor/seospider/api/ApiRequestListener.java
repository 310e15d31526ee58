/*
 * Receives per-request progress, error, warning, update and completion events, each tagged with
 * the request it concerns.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.utils.Progress;

public interface ApiRequestListener {
    void onRequestProgress(ApiRequest request, Progress progress);
    void onRequestError(ApiRequest request, String errorMessage);
    void onRequestWarning(ApiRequest request, String warningMessage);
    void onRequestUpdate(ApiRequest request, Progress progress);
    void onRequestComplete(ApiRequest request);
}
