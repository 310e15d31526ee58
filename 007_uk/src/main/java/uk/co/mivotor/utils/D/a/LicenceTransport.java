package uk.co.mivotor.utils.D.a;

import java.util.Optional;

/**
 * Carries encrypted request bodies to the licence server and supplies the key used to wrap content
 * keys and verify signatures.
 */
public interface LicenceTransport {

    String publicKey();

    /**
     * Returns the response body, or empty when there is none; it may also throw on transport
     * failure.
     */
    Optional<String> send(String endpoint, String body, String userAgent);
}
