/*
 * Dispatches an HTTP exchange by method. GET and POST each go to their configured ResponseSource,
 * whose string is sent as a 200 body. HEAD gets a bodiless 200 only when headEnabled is set, and
 * every other case gets a 404. Sources are wired with the chained setters before the handler is
 * registered. An Exception from a source or from sending is logged and turned into a 500 if the
 * status can still change.
 */
package uk.co.mivotor.utils.U.a;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequestHandler implements HttpHandler {
    private static final Logger LOGGER = LogManager.getLogger(RequestHandler.class);

    /**
     * Null means the method is not served, so such a request falls through to the 404 branch.
     */
    private ResponseSource postSource = null;
    private ResponseSource getSource = null;
    private boolean headEnabled = false;

    public final RequestHandler setPostSource(final uk.co.mivotor.utils.U.a.ResponseSource postSource) {
        this.postSource = postSource;
        return this;
    }

    public final RequestHandler setGetSource(final uk.co.mivotor.utils.U.a.ResponseSource getSource) {
        this.getSource = getSource;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            final var requestMethod = exchange.getRequestMethod();
            if ("GET".equals(requestMethod) && getSource != null) {
                sendResponse(getSource.respond(exchange), exchange);
            }
            else if ("POST".equals(requestMethod) && postSource != null) {
                sendResponse(postSource.respond(exchange), exchange);
            }
            else if ("HEAD".equals(requestMethod) && this.headEnabled) {
                sendHead(exchange);
            }
            else {
                // A length of 0 makes HttpExchange use chunked encoding, so closing right away
                // ends the exchange with an empty body.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, 0);
                exchange.close();
            }
        } catch (Exception ex) {
            // This also catches checked exceptions that the Route endpoints throw undeclared, so a
            // malformed request body yields a 500.
            LOGGER.info("Failed to handle request: {}", ex.getMessage());
            // If the headers were already sent the status cannot change, so the exchange is only
            // closed.
            try {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
            } catch (IOException headersSent) {
                LOGGER.info("Could not send 500 status: {}", headersSent.getMessage());
            } finally {
                exchange.close();
            }
        }
    }

    private static void sendResponse(final String response, final HttpExchange exchange) throws IOException {
        // The length must be the byte count: getBytes uses the platform default charset, and one
        // character may take several bytes. An empty string gives length 0, which means chunked,
        // so the client still sees a 200 with an empty body.
        final var bytes = response.getBytes();
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        // Closing the response body stream completes the exchange, so success needs no separate
        // close.
        try (final var os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void sendHead(final HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
    }

}
