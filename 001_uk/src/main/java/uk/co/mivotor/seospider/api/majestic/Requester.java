package uk.co.mivotor.seospider.api.majestic;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Builds the HTTP request for one job with the given client.
 */
public interface Requester {

    /**
     * Implementations get the client on each call instead of holding one.
     */
    ApiResponse request(MajesticApiClient client);
}
