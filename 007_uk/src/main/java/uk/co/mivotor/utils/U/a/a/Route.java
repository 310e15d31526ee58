/*
 * Tries the endpoints in list order and returns the JSON of the first one whose pattern fully
 * matches the request path, or an empty string when none matches.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.regex.Matcher;

import uk.co.mivotor.utils.U.a.ResponseSource;

public abstract class Route
        implements ResponseSource {
    /**
     * One Gson instance is shared by every endpoint to serialise its reply.
     */
    static final Gson GSON = new Gson();

    private final List<Endpoint> endpoints;

    Route(final List<Endpoint> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public final String respond(final HttpExchange exchange) {
        final var uri = exchange.getRequestURI();
        final var path = uri.getPath();
        // The response stays empty when nothing matches, and RequestHandler still sends it as a
        // 200.
        String response = "";
        for (final var endpoint : endpoints) {
            final Matcher matcher = endpoint.matcher(path);
            if (matcher.matches()) {
                response = endpoint.respond(matcher, exchange.getRequestBody());
                break;
            }
        }
        return response;
    }
}
