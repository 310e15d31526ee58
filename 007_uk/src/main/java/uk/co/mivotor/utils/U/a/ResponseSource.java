package uk.co.mivotor.utils.U.a;

import com.sun.net.httpserver.HttpExchange;

/**
 * A source for HTTP responses.
 */
public interface ResponseSource {

    /**
     * Returns a response to the given request.
     *
     * @param exchange the request
     * @return the response
     */
    String respond(final HttpExchange exchange);
}
