package uk.co.mivotor.utils.licence.client;

import java.util.Optional;

/**
 * Provides interface for remote web-service access.
 */
public interface RemoteApi {
    /**
     * Obtains the user-agent string for this api.
     *
     * @return the user-agent string.
     */
    String getUserAgent();

    /**
     * Sends an http-post to the remote endpoint and returns any response or error.
     *
     * @param endpoint              API endpoint path
     * @param payload               json payload
     * @param extendedUserAgent     client's user-agent.
     * @return the server's API response, if any.
     */
    Optional<String> post(String endpoint, String payload, String extendedUserAgent);
}
