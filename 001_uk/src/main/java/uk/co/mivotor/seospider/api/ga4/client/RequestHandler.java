/*
 * Contract for sending a GA4 request and reporting its outcome through a callback.
 */
package uk.co.mivotor.seospider.api.ga4.client;

import uk.co.mivotor.seospider.api.ga4.requests.GaRequest;

public interface RequestHandler {
    void sendRequest(GaRequest request, ResponseCallback callback);
}
