/*
 * Serves one class path resource over HTTP on behalf of ResourceServer. A GET request gets the
 * resource read as UTF-8 text, with a Content-Type looked up from its file extension. Any other
 * method gets 404, and any exception during handling is logged and answered with 500.
 */
package uk.co.mivotor.util.b;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

final class ResourceHandler implements HttpHandler {

	private final String resourcePath;

	ResourceHandler(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	@Override
	public final void handle(HttpExchange exchange) throws IOException {

		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(404, 0);
				exchange.close();
			} else {
				// Add the content type.
				String extension = FilenameUtils.getExtension(ResourceServer.fileName(resourcePath));
				// Extensions missing from MIME_TYPES, e.g. txt, get no Content-Type header at all.
				if (ResourceServer.MIME_TYPES.containsKey(extension)) {
					String mimeType = ResourceServer.MIME_TYPES.get(extension);
					exchange.getResponseHeaders().put("Content-Type", List.of(mimeType));
				}

				// Serve the resource.
				String body = IOUtils.toString(Objects.requireNonNull(ResourceServer.class.getResourceAsStream(resourcePath)), StandardCharsets.UTF_8);

				OutputStream out = exchange.getResponseBody();
				// Length 0 selects chunked transfer, so the body size need not be known before the
				// headers go out; closing the buffered stream ends the response.
				exchange.sendResponseHeaders(200, 0);
				try (BufferedOutputStream output = new BufferedOutputStream(out, ResourceServer.BUFFER_SIZE)) {
					output.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			ResourceServer.LOGGER.info("Failed to handle request: {}", e.getMessage());
			exchange.sendResponseHeaders(500, 0);
			exchange.close();
		}
	}
}
