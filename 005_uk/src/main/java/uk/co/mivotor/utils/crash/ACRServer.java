/*
 * Posts one JSON crash report to a fixed HTTPS endpoint and reports whether the server accepted
 * it. isServiceAvailable gates the feature through a system property, and send is the blocking
 * upload. Each send call builds and closes its own HTTP client and tags the request with a random
 * UUID query parameter. That id appears in every log line for the call, so a report can be matched
 * to its server response. Any failure, including an exception, is logged and turns into a false
 * return, never a throw.
 */
package uk.co.mivotor.utils.crash;

import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ACRServer
{
    private static final Logger logger = LogManager.getLogger(ACRServer.class);

    private ACRServer()
    {
    }

    public static boolean isServiceAvailable()
    {
        // With the property absent the default "true" applies, so ACR is on unless the property is
        // set to some other value; the comparison ignores case, so "TRUE" also enables it.
        return System.getProperty("mivotor.acr", "true").equalsIgnoreCase("true");
    }

    /**
     * Sends an Automatic Crash Report to the remote ACR server.
     * It expects an AcrData object as json.
     * Function blocks until ACR server answers
     *
     * @param jsonAsString AcrData object as json
     * @return true if report was accepted by the ACR server; false otherwise
     */
    public static boolean send(final String jsonAsString)
    {
        boolean sent = false;

        // Try-with-resources closes the client even when execute or toString throws, so no
        // connection pool outlives the call.
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            final String requestId = UUID.randomUUID().toString();

            final URIBuilder builder = new URIBuilder("https://acr.vendor.example")
                .setParameter("requestId", requestId);
            final HttpPost post = new HttpPost(builder.build());
            post.setEntity(new StringEntity(jsonAsString, ContentType.APPLICATION_JSON));

            logger.info("Sending to ACR Server, requestId={}", requestId);
            final HttpResponse response = httpClient.execute(post);
            // Only exactly 200 counts as accepted; 201 or 204 take the warning branch and return
            // false, so callers keep the report file.
            if (response.getStatusLine().getStatusCode() == 200) {
                final String bodyAsString = EntityUtils.toString(response.getEntity());
                logger.fatal("ACR server response received, requestId={}: {}", requestId, bodyAsString);
                sent = true;
            }
            else {
                final String reason = response.getStatusLine().toString();
                logger.warn("ACR Server failure, non 200OK response received. requestId={}: {}", requestId, reason);
            }
        }
        catch (final Exception e) {
            // This catch covers URI building, I/O and response-reading errors alike, leaving sent
            // false.
            logger.warn("ACR Server failure: " + e);
        }
        return sent;
    }
}
