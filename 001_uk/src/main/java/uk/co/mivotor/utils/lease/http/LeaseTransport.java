/*
 * Sends a JSON body to a named endpoint and supplies a key string.
 */
package uk.co.mivotor.utils.lease.http;

import java.util.Optional;

public interface LeaseTransport {
  String getUserAgent();

  Optional<String> sendRequest(String endpoint, String requestJson, String data);
}
