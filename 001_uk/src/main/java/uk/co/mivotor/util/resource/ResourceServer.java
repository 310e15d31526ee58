/*
 * Runs an embedded HTTP server on localhost with an ephemeral port and a fixed pool of ten
 * threads, and publishes classpath files and dynamic content under generated URLs. start must come
 * before publishStatic or publishDynamic; called earlier, these only log and return null or a
 * handle with a null URL. Static resources are mounted under their bare file name and dynamic ones
 * under an increasing number. stop closes the server and shuts down the pool.
 */
package uk.co.mivotor.util.resource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceServer {

  static final Logger LOGGER = LogManager.getLogger(ResourceServer.class);
  private static final String HOST = "localhost";
  private static final int THREAD_POOL_SIZE = 10;
  private static final int BUFFER_SIZE = 8192;
  /**
   * Keys are extensions without the dot, in the form FilenameUtils.getExtension returns; a file
   * with any other extension is served with no Content-Type.
   */
  static final Map<String, String> CONTENT_TYPES = Map.of(
      "css", "text/css",
      "html", "text/html",
      "js", "application/javascript",
      "svg", "image/svg+xml"
  );

  private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
  private final AtomicInteger contextCounter = new AtomicInteger();

  private HttpServer server = null;

  public final String publishStatic(final String path) {
    String result = null;
    if (server != null) {
      // Only the file name is used, e.g. "/web/app.js" becomes "/app.js"; publishing two paths
      // that share a file name makes createContext throw IllegalArgumentException.
      final String urlPath = "/" + getFileName(path);
      server.createContext(urlPath, new StaticResourceHandler(path));
      result = String.format("http://%s:%d%s", HOST, getPort(), urlPath);
    } else {
      LOGGER.info("Resource Server not started");
    }
    return result;
  }

  public final ResourceHandle publishDynamic(final String contentType) {
    ResourceHandle handle;
    if (server != null) {
      // The counter yields "/1", "/2" and so on, giving each handle its own context.
      final String path = "/" + contextCounter.incrementAndGet();
      final String url = String.format("http://%s:%d%s", HOST, getPort(), path);
      handle = new ResourceHandle(url);
      server.createContext(path, new DynamicResourceHandler(contentType, handle));
    } else {
      LOGGER.info("Resource Server not started");
      handle = new ResourceHandle(null);
    }
    return handle;
  }

  @SneakyThrows
  public final void start() {
    if (server == null) {
      // Port 0 lets the operating system pick a free port, which getPort reads back to build every
      // URL.
      server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
      server.setExecutor(executor);
      server.start();
      LOGGER.info("Resource Server started: http://{}:{}", server.getAddress().getHostString(),
          server.getAddress().getPort());
    } else {
      LOGGER.info("Resource Server already started");
    }
  }

  public final void stop() {
    if (server != null) {
      // A delay of 0 stops at once, without waiting for open exchanges to finish.
      server.stop(0);
      executor.shutdown();
      server = null;
      LOGGER.info("Resource Server stopped");
    }
  }

  private int getPort() {
    return server != null
        ? server.getAddress().getPort()
        : -1;
  }

  static String getFileName(final String path) {
    return new File(path).getName();
  }

  @SneakyThrows
  static void sendStatus(final int status, final HttpExchange exchange) {
    // A length of -1 tells the server there is no body, so close can end the exchange straight
    // away.
    exchange.sendResponseHeaders(status, -1);
    exchange.close();
  }
}
