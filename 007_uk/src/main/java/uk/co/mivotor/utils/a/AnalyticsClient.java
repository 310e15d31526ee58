/*
 * Sends one AnalyticsData record to the analytics server as a JSON POST, either on the calling
 * thread through send or on a new virtual thread through sendAsync. send checks canSend first and
 * posts only when GuiTests.areRunning and FeatureFlag.isEnabled both return false. post builds an
 * HTTP client from the data directory, targets the record's path with a random requestId
 * parameter, and counts the post as a success only on a 200 status.
 */
package uk.co.mivotor.utils.a;

import uk.co.mivotor.utils.analytics.AnalyticsData;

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

import uk.co.mivotor.utils.utils.FeatureFlag;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Synchronously send a single {@link AnalyticsData} to the Analytics Server.
 * <p/>
 * Nothing is sent if either of the {@link GuiTests} or {@link FeatureFlag} checks is set.
 */
final class AnalyticsClient {
    private static final Logger LOGGER = LogManager.getLogger(AnalyticsClient.class);

    private AnalyticsClient() {
    }

    /**
     * The result of send is discarded, so a failure here shows only in the logs.
     */
    public static void sendAsync(final Path path, final AnalyticsData data) {
        Thread.ofVirtual()
                .name("AnalyticsServer")
                .start(() -> send(path, data));
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean send(final Path dataDir, final AnalyticsData data) {
        // Because of short-circuiting, no client is created and nothing is posted when canSend is
        // false; that case returns false, just like a failed post.
        if (canSend() && post(dataDir, data)) {
            return true;
        }
        return false;
    }

    private static boolean post(final Path dataDir, final AnalyticsData data) {
        boolean success = false;
        // try-with-resources closes the client after each request, so every call builds a new one.
        try (final CloseableHttpClient client = uk.co.mivotor.utils.e.SslHelper.createHttpClient(dataDir)) {
            // A new UUID for each request lets the log lines for the request and its response be
            // matched.
            final String requestId = UUID.randomUUID().toString();
            final URIBuilder builder = new URIBuilder("https://analytics.product.example")
                    .setPath(data.getPath())
                    .setParameter("requestId", requestId);
            final HttpPost post = new HttpPost(builder.build());
            final String json = data.payload().toString();

            post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));

            LOGGER.debug("Sending to Analytics Server, requestId={} json={}", requestId, json);
            final HttpResponse response;
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if ((response = client.execute(post)).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final String responseBody = EntityUtils.toString(response.getEntity());
                LOGGER.debug("Analytics server response received, requestId={}: {}", requestId, responseBody);
                success = true;
            } else {
                final String errorResponseBody = response.getStatusLine().toString();
                LOGGER.debug("Analytics Server failure, non 200OK response received. requestId={}: {}", requestId, errorResponseBody);
            }
        } catch (final Exception e) {
            // Exceptions from building the URI, running the request or reading the body all end
            // here, so success stays false.
            LOGGER.warn("Analytics Server failure: {}", e, e);
        }
        return success;
    }


    private static boolean canSend() {
        return !GuiTests.areRunning()
                && !FeatureFlag.isEnabled();
    }
}
