/*
 * Posts a JSON report string to a fixed reporting endpoint, using an HTTP client built from the
 * given base directory, and reports the outcome as a boolean instead of throwing. A system
 * property read on every call decides whether reporting is enabled.
 */
package uk.co.mivotor.utils.h;

import java.net.URI;
import java.nio.file.Path;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Sends a request to the ACR Server. */
public final class AcrSender {

  private static final Logger LOGGER = LogManager.getLogger(AcrSender.class);

  private AcrSender() {}

  public static boolean isEnabled() {
    return isEnabledByProperty();
  }

  /**
   * Returns true only on a 200 status; any other status, or any exception while building the
   * client, the URI or the request or while executing it, is logged and yields false. The client
   * is closed by try-with-resources on every path.
   */
  public static boolean send(final Path baseDir, final String acrData) {
    boolean reportSuccess = false;

    try (final CloseableHttpClient httpClient =
        uk.co.mivotor.utils.e.SslHelper.createHttpClient(baseDir)) {
      // Always generate the UUID so it can be included in local logs
      final String requestId = UUID.randomUUID().toString();
      // The random request id is sent as a query parameter, so a server-side record can be matched
      // to the local log line that prints the same id.
      final URI uri =
          new URIBuilder("https://reports.vendor.example").setParameter("requestId", requestId).build();
      final HttpPost httpPost = new HttpPost(uri);
      httpPost.setEntity(new StringEntity(acrData, ContentType.APPLICATION_JSON));

      LOGGER.info("Sending to ACR Server, requestId={}", requestId);

      final HttpResponse response = httpClient.execute(httpPost);

      if (response.getStatusLine().getStatusCode() == 200) {
        // Reads the response body into a string while the client is still open, before
        // try-with-resources closes it.
        final String result = EntityUtils.toString(response.getEntity());
        LOGGER.fatal("ACR server response received, requestId={}: {}", requestId, result);
        reportSuccess = true;
      } else {
        final String reason = response.getStatusLine().toString();
        LOGGER.warn(
            "ACR Server failure, non 200OK response received. requestId={}: {}", requestId, reason);
      }
    } catch (Exception e) {
      LOGGER.warn("ACR Server failure: " + e);
    }

    return reportSuccess;
  }

  private static boolean isEnabledByProperty() {
    // Defaults to true when the property is absent; any other value, such as "false" or "no",
    // disables sending, and the comparison ignores letter case.
    return System.getProperty("mivotor.acr", "true").equalsIgnoreCase("true");
  }
}
