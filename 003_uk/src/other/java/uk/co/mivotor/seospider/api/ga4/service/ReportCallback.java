/*
 * Receives the result of one report request: either a parsed response or an error message.
 */
package uk.co.mivotor.seospider.api.ga4.service;

import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;

public interface ReportCallback {
    void onResponse(ReportResponse response);
    void onError(String message);
}
