package uk.co.mivotor.util.b;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Serves class path resources over HTTP on localhost at an ephemeral port. Each resource is
 * published under its bare file name.
 */
public class ResourceServer {
	static final Logger LOGGER = LogManager.getLogger(ResourceServer.class);

	private static final String HOST = "localhost";
	private static final int THREAD_POOL_SIZE = 10;
	static final int BUFFER_SIZE = 8192;

	static final Map<String, String> MIME_TYPES = Map.of(
		"css", "text/css",
		"html", "text/html",
		"js", "application/javascript"
	);

	/**
	 * One pool serves all requests. stop() does not shut it down.
	 */
	private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	private HttpServer server = null;

	/**
	 * Adds a request handler serving the given class path resource under its file name.
	 *
	 * @param resourcePath The class path of the resource to serve. E.g. /some/dir/some.html
	 * @return The URL of the resource, e.g. http://localhost:1234/some.html, or null if the server is not started.
	 */
	public final String registerResource(String resourcePath) {
		String publishUrl = null;

		// If a server exists, add the handler for the resource.
		if (server != null) {
			// Only the file name is kept, e.g. "/some/dir/some.html" becomes "/some.html". Two
			// resources with the same file name map to the same context, and createContext rejects
			// the second with IllegalArgumentException.
			String path = '/' + fileName(resourcePath);
			server.createContext(path, new ResourceHandler(resourcePath));
			// The port comes from the bound address, because port 0 was asked for at start.
			publishUrl = String.format("http://%s:%d%s", HOST, server != null ? server.getAddress().getPort() : -1, path);
		} else {
			LOGGER.info("Resource Server not started");
		}
		return publishUrl;
	}

	@SneakyThrows
	public final void start() {
		// Port 0 lets the OS pick a free port. A backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
		server.setExecutor(executor);
		server.start();
		LOGGER.info("Resource Server started: http://{}:{}", server.getAddress().getHostString(), server.getAddress().getPort());
	}

	public final void stop() {
		if (server != null) {
			// A delay of 0 stops at once without waiting for exchanges in progress. Resources must
			// be registered again after a new start().
			server.stop(0);
			server = null;
			LOGGER.info("HTTP Server stopped");
		}
	}

	/**
	 * Returns the last path segment, e.g. "/a/b/c.js" gives "c.js".
	 */
	static String fileName(String resource) {
		return new File(resource).getName();
	}
}
