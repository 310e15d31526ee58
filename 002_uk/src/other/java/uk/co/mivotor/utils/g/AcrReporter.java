package uk.co.mivotor.utils.g;

import java.nio.file.Path;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Sends crash data to the ACR Server for processing */
public final class AcrReporter {

    private static final Logger LOG = LogManager.getLogger(AcrReporter.class);

    private AcrReporter() {}

    /**
     * Check whether ACR is enabled.
     *
     * ACR can be disabled with: -Dscreamingfrog.acr=false.
     *
     * @return true if {@see mivotor.acr} is set to "true", or is not set.
     */
    public static boolean isEnabled() {
        // Any value other than "true", ignoring case, disables ACR; so "TRUE" enables it, while
        // "yes" or "1" disable it.
        if (System.getProperty("mivotor.acr", "true").equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    /**
     * Send request to ACR Server for processing.
     *
     * @return true if request was successful, 200OK
     */
    public static boolean send(Path dir, String payload) {

        boolean result = false;

        // The client is closed when this block exits, after the response has been read, whether
        // the send succeeded or threw.
        try (CloseableHttpClient httpClient = uk.co.mivotor.utils.c.id185793919.id1986286646(dir)) {
            // Generate a unique identifier for the data we are about to send to ACR
            String requestId = UUID.randomUUID().toString();

            // A fresh UUID goes into the query string and into every log line, so one send can be
            // matched with the server's records.
            URIBuilder uriBuilder = new URIBuilder("https://acr.reports.example").setParameter("requestId",
                    requestId);
            HttpPost httpPost = new HttpPost(uriBuilder.build());
            httpPost.setEntity(new StringEntity(payload, ContentType.APPLICATION_JSON));
            LOG.info("Sending to ACR Server, requestId={}", requestId);

            // Execute and get the response
            HttpResponse response = httpClient.execute(httpPost);
            // Only 200 counts as success; any other status, such as 201 or 204, returns false.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String msg = EntityUtils.toString(response.getEntity());
                LOG.fatal("ACR server response received, requestId={}: {}", requestId, msg);
                result = true;
            } else {
                String msg = response.getStatusLine().toString();
                LOG.warn("ACR Server failure, non 200OK response received. requestId={}: {}", requestId, msg);
            }

        } catch (Exception ex) {
            LOG.warn("ACR Server failure: " + ex);
        }
        return result;
    }
}
