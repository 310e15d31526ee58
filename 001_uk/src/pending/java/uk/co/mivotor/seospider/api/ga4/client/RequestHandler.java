package uk.co.mivotor.seospider.api.ga4.client;

import uk.co.mivotor.seospider.api.ga4.request.Ga4Request;

/**
 * Takes a request and reports its outcome through the callback instead of returning it.
 */
public interface RequestHandler {
    void sendRequest(Ga4Request request, ResponseCallback callback);
}
