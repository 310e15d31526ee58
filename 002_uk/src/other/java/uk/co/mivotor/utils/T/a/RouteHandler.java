package uk.co.mivotor.utils.T.a;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.T.a.a.RouteResponder;

/**
 * Sets up {@link HttpHandler}s for specific routes; specifically handles 500 and 404 responses so that routes and route handlers need not do so.
 * This class assists in building stateless web APIs.
 *
 */
public class RouteHandler implements HttpHandler {
	
	private static final Logger LOG = LogManager.getLogger(RouteHandler.class);

	/**
	 * A null responder means that method gets a 404 on this route.
	 */
	private ResponseSupplier postResponder = null, getResponder = null;
	/**
	 * HEAD returns 404 unless this flag is true.
	 */
	private boolean headAllowed = false;
	
	/**
	 * Provide a route responder for POST requests to this route.
	 * 
	 * @param postResponder the responder
	 * @return this object
	 */
	public final RouteHandler withPost(RouteResponder postResponder) {
		this.postResponder = postResponder;
		return this;
	}

	/**
	 * Provide a route responder for GET requests to this route.
	 * 
	 * @param getResponder the responder
	 * @return this object
	 */
	public final RouteHandler withGet(RouteResponder getResponder) {
		this.getResponder = getResponder;
		return this;
	}
	
	@Override
	@SneakyThrows
	public void handle(HttpExchange t) {
		// The method name is compared case-sensitively, and a method with no responder falls
		// through to 404.
		try {
			String method = t.getRequestMethod();
			if ("GET".equals(method) && getResponder != null) {
				String response = getResponder.respond(t);
				writeResponse(response, t);
			} else if ("POST".equals(method) && postResponder != null) {
				String response = postResponder.respond(t);
				writeResponse(response, t);
			} else if ("HEAD".equals(method) && headAllowed) {
				// A length of -1 sends headers only, with no response body.
				t.sendResponseHeaders(200, -1);
			} else {
				// A length of 0 tells HttpExchange that the body length is unknown and will be
				// streamed.
				t.sendResponseHeaders(404, 0);
				t.close();
			}
		} catch (Exception e) {
			// abort
			LOG.info("Failed to handle request: {}", e.getMessage());
			// This runs after any responder failure. If headers were already sent, the status
			// cannot change, so the exchange is only closed.
			try {
				t.sendResponseHeaders(500, -1);
			} catch (IOException headersSent) {
				LOG.info("Could not send 500 status: {}", headersSent.getMessage());
			} finally {
				t.close();
			}
		}
	}
	
	/**
	 * Headers are sent before the body because HttpExchange fixes the status once
	 * sendResponseHeaders is called.
	 */
	private static void writeResponse(String response, HttpExchange t) throws IOException {
		// The content length is taken from the encoded bytes, not the character count, using the
		// platform default charset.
		byte[] responseBytes = response.getBytes();
		t.sendResponseHeaders(200, responseBytes.length);
		try (OutputStream body = t.getResponseBody()) {
			body.write(responseBytes);
		}
	}

}
