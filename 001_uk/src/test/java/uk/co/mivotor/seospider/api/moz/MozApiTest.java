/*
 * Starts a local HTTP server that records the x-moz-token header and answers with an empty JSON
 * result, points MozApi at it, and checks that checkToken on a fresh client sends the token it was
 * given. The API URL is static, so the finally block stops the server and sets the URL back for
 * other tests.
 */
package uk.co.mivotor.seospider.api.moz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Checking a Moz access token before it is saved: the check's request carries the token being
 * checked.
 */
class MozApiTest {

    @Test
    void checkTokenSendsTheCandidateToken() throws Exception {
        final AtomicReference<String> sentToken = new AtomicReference<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler drains the request body and sends a fixed-length reply before closing, so
        // the client's request completes normally.
        server.createContext("/", exchange -> {
            sentToken.set(exchange.getRequestHeaders().getFirst("x-moz-token"));
            exchange.getRequestBody().readAllBytes();
            final byte[] body = "{\"result\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MozApi.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/jsonrpc");
            // A new client, as the scheduler's account check uses, holds no stored token.
            new MozApi().checkToken("candidate-token");
        } finally {
            server.stop(0);
            MozApi.setApiUrl("https://api.moz.com/jsonrpc");
        }

        assertEquals("candidate-token", sentToken.get());
    }
}
