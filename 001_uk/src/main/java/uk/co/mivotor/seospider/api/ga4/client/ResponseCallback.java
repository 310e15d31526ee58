/*
 * Receives a parsed report on success or an error text on failure.
 */
package uk.co.mivotor.seospider.api.ga4.client;

public interface ResponseCallback {
    void onSuccess(ReportResponse response);
    void onError(String errorMessage);
}
