package uk.co.mivotor.seospider.mcp;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.filter.OncePerRequestFilter;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.JsonNode;
import tools.jackson.databind.json.JsonMapper;

/**
 * Answers POST requests that carry an MCP session and a {@code notifications/roots/list_changed}
 * notification with 202 Accepted, without passing them down the chain.
 *
 * <p>All other such requests continue down the chain with the bytes already read replayed ahead of the
 * rest of the body.
 */
final class RootsNotificationFilter extends OncePerRequestFilter {

    private static final JsonMapper JSON_MAPPER = JsonMapper.builder().build();

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        // Only POSTs carrying an Mcp-Session-Id header are inspected; all other requests bypass
        // the filter.
        return !("POST".equals(request.getMethod()) && request.getHeader("Mcp-Session-Id") != null);
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {
        ServletInputStream inputStream = request.getInputStream();
        // one extra byte so bodies larger than 4096 bytes can be detected without reading the full stream
        byte[] bytes = inputStream.readNBytes(4097);
        // Only bodies of 4096 bytes or less are parsed; a larger body goes downstream untouched.
        if (bytes.length <= 4096 && isRootsListChanged(bytes)) {
            response.setStatus(HttpServletResponse.SC_ACCEPTED);
            // The notification is acknowledged here and the chain never sees it.
            return;
        }
        // The bytes already consumed are handed to the wrapper so downstream reads them ahead of
        // the rest of the stream.
        filterChain.doFilter(new CachedBodyRequestWrapper(request, bytes, inputStream), response);
    }

    private static boolean isRootsListChanged(byte[] bytes) {
        try {
            JsonNode root = JSON_MAPPER.readTree(bytes);
            // Only a JSON object without an "id" counts; a request with an id is not a
            // notification.
            return root.isObject()
                    && !root.has("id")
                    && "notifications/roots/list_changed".equals(root.path("method").stringValue(null));
        } catch (JacksonException e) {
            // Not parseable as JSON — let downstream handle it
        }
        return false;
    }
}
