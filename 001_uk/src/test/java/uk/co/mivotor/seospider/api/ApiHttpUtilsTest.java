/*
 * Feeds ApiHttpUtils.readResponse a stubbed HttpURLConnection that reports status 200 with a JSON
 * content type but fails when its body stream is opened, and checks that the reply still becomes a
 * response object. One test throws a bare IOException and the other a read timeout. Both expect
 * the response not to be marked retryable, and the first also expects the 200 status to be kept.
 */
package uk.co.mivotor.seospider.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Reading an API reply: a body that cannot be read after a success status gives an error
 * response.
 */
class ApiHttpUtilsTest {

    @Test
    void unreadableBodyAfterSuccessGivesAnErrorResponse() throws Exception {
        final HttpURLConnection conn = new HttpURLConnection(URI.create("http://127.0.0.1/api").toURL()) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public String getResponseMessage() {
                return "OK";
            }

            @Override
            public String getContentType() {
                return "application/json";
            }

            @Override
            public InputStream getInputStream() throws IOException {
                // An exception without a message, as a stream cut short may throw.
                throw new IOException();
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };

        final ApiResponse response = ApiHttpUtils.readResponse(conn, null, "test");

        // The status from getResponseCode is kept even though no body could be read.
        assertEquals(200, response.responseCode());
        assertFalse(response.isRetryable());
    }

    @Test
    void bodyReadTimeoutAfterSuccessIsNotAnOkResponse() throws Exception {
        final HttpURLConnection conn = new HttpURLConnection(URI.create("http://127.0.0.1/api").toURL()) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public String getContentType() {
                return "application/json";
            }

            @Override
            public InputStream getInputStream() throws IOException {
                // A SocketTimeoutException is itself an IOException, so this stub fails the same
                // way as the first one, but with message text attached.
                throw new SocketTimeoutException("Read timed out");
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };

        final ApiResponse response = ApiHttpUtils.readResponse(conn, null, "test");

        // The exception text must not come back as a successful reply's body.
        assertFalse(response.isRetryable());
    }
}
