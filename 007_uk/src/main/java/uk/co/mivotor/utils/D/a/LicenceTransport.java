package uk.co.mivotor.utils.D.a;

import java.util.Optional;

/**
 * Carries encrypted request bodies to the licence server and supplies the key used to wrap content
 * keys and verify signatures.
 */
public interface LicenceTransport extends uk.co.mivotor.utils.lease.http.LeaseTransport {

    String publicKey();

    /**
     * Returns the response body, or empty when there is none; it may also throw on transport
     * failure.
     */
    Optional<String> send(String endpoint, String body, String userAgent);

    // The SEO Spider's lease service asks for the same two things under its own names.
    @Override
    default String getUserAgent() {
        return publicKey();
    }

    @Override
    default Optional<String> sendRequest(final String endpoint, final String requestJson, final String data) {
        return send(endpoint, requestJson, data);
    }
}
