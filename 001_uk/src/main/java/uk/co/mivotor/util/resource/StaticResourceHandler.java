/*
 * Serves one classpath resource on GET, choosing the Content-Type from the file extension and
 * sending the whole contents after reading them into memory. Non-GET requests get 404; failures
 * such as a missing resource are logged and answered with 500.
 */
package uk.co.mivotor.util.resource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

final class StaticResourceHandler implements HttpHandler {

  private final String resourcePath;

  StaticResourceHandler(final String resourcePath) {
    this.resourcePath = resourcePath;
  }

  @Override
  public final void handle(final HttpExchange exchange) {
    try {
      if ("GET".equals(exchange.getRequestMethod())) {
        final String extension = FilenameUtils.getExtension(ResourceServer.getFileName(resourcePath));

        if (ResourceServer.CONTENT_TYPES.containsKey(extension)) {
          final String contentType = ResourceServer.CONTENT_TYPES.get(extension);
          exchange.getResponseHeaders().put("Content-Type", List.of(contentType));
        }

        // A path without a leading slash is resolved against this package; a missing resource
        // gives null, which requireNonNull turns into an exception that is answered with 500.
        final String contents = IOUtils.toString(
            Objects.requireNonNull(ResourceServer.class.getResourceAsStream(resourcePath)), StandardCharsets.UTF_8);
        final OutputStream os = exchange.getResponseBody();
        // Length 0 selects chunked encoding; closing the buffered stream below closes the response
        // body and ends the response.
        exchange.sendResponseHeaders(200, 0);
        try (var bos = new BufferedOutputStream(os, 8192)) {
          bos.write(contents.getBytes());
        }
      } else {
        ResourceServer.sendStatus(404, exchange);
      }
    } catch (final Exception e) {
      ResourceServer.LOGGER.info("Failed to handle request: {}", e.getMessage());
      ResourceServer.sendStatus(500, exchange);
    }
  }
}
