/*
 * Posts one analytics record as JSON to the analytics server. send does this on the caller's
 * thread and reports success, while sendInBackground does it on a new virtual thread and discards
 * the result. Sending is skipped while GUI tests run or on an initial run.
 */
package uk.co.mivotor.utils.analytics;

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

import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.InitialRunFlag;

final class AnalyticsSender {

    private static final Logger log = LogManager.getLogger(AnalyticsSender.class);

    private AnalyticsSender(){
    }

    public static void sendInBackground(Path dir, AnalyticsData data) {
        Thread.ofVirtual()
                .name("AnalyticsServer")
                .start(() -> send(dir, data));
    }

    public static boolean send(Path dir, AnalyticsData data) {

        boolean sent = false;

        // When suppressed, send returns false without making any network call.
        boolean suppress = GuiTests.areRunning() || InitialRunFlag.isInitialRun();

        if (!suppress && post(dir, data)) {
            sent = true;
        }

        return sent;
    }

    private static boolean post(Path dir, AnalyticsData data) {

        boolean success = false;

        // A new client is built for each post from the given dir, and try-with-resources closes it
        // after the response is handled.
        try (CloseableHttpClient httpClient = SslContextFactory.createHttpClient(dir)) {

            // A random id per request, sent as a query parameter and logged with the JSON so that
            // a request and its response can be matched in the logs.
            String requestId = UUID.randomUUID().toString();

            URIBuilder builder = new URIBuilder("https://analytics.product.example")
                    .setPath(data.getPath())
                    .setParameter("requestId", requestId);

            var post = new HttpPost(builder.build());

            String json = data.payload().toString();

            post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));

            log.debug("Sending to Analytics Server, requestId={} json={}", requestId, json);

            HttpResponse response = httpClient.execute(post);

            int statusCode = response.getStatusLine().getStatusCode();

            // Only exactly 200 counts as sent; for example, 201 or 204 is logged as a failure and
            // returns false.
            if (statusCode == 200) {
                var content = EntityUtils.toString(response.getEntity());
                log.debug("Analytics server response received, requestId={}: {}", requestId, content);
                success = true;
            } else {
                var statusLine = response.getStatusLine().toString();
                log.debug( "Analytics Server failure, non 200OK response received. requestId={}: {}", requestId, statusLine);
            }
        } catch (Exception e) {
            // Any exception from building the client, URI or request, or from executing it, ends
            // up here and yields false.
            log.warn("Analytics Server failure: {}", e, e);
        }

        return success;
    }
}
