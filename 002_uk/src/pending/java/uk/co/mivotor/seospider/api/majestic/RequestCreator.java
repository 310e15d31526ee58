package uk.co.mivotor.seospider.api.majestic;

import uk.co.mivotor.seospider.api.job.ApiResponse;

/**
 * Builds the HTTP request for one job with the given client.
 */
public interface RequestCreator {

    ApiResponse createRequest(MajesticClient client);
}
