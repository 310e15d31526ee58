/*
 * Serves a dynamic resource by fetching the current ContentWriter from its ResourceHandle on each
 * GET and streaming that writer's output as UTF-8. Other methods get 404, and exceptions are
 * logged and answered with 500 through ResourceServer.sendStatus.
 */
package uk.co.mivotor.util.resource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class DynamicResourceHandler implements HttpHandler {

  private final String contentType;
  private final ResourceHandle handle;

  DynamicResourceHandler(final String contentType, final ResourceHandle handle) {
    this.contentType = contentType;
    this.handle = handle;
  }

  @Override
  public final void handle(final HttpExchange exchange) {
    try {
      if ("GET".equals(exchange.getRequestMethod())) {

        exchange.getResponseHeaders().put("Content-Type", List.of(contentType));
        exchange.getResponseHeaders().put("Cache-Control", List.of("no-store"));

        // Length 0 makes the server use chunked encoding, since the body size is unknown before
        // the writer runs; the headers above must be set before this call.
        exchange.sendResponseHeaders(200, 0);

        try (final OutputStream os = exchange.getResponseBody();
             final var bos = new BufferedOutputStream(os, 8192);
             Writer w = new OutputStreamWriter(bos, StandardCharsets.UTF_8)) {
          // The writer is read per request, so a setWriter call takes effect on the next GET; if
          // none is set yet, the client gets 200 with an empty body.
          final var writer = handle.getWriter();
          if (writer != null) {
            writer.write(w);
          }
        }
      } else {
        ResourceServer.sendStatus(404, exchange);
      }
    } catch (final Exception e) {
      ResourceServer.LOGGER.info("Failed to handle dynamic resource request: {}", e.getMessage());
      ResourceServer.sendStatus(500, exchange);
    }
  }
}
