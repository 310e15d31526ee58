/*
 * Starts one local HTTP server that answers Drive and Sheets v4 paths, then points DriveConnection
 * at it. start builds the thread pool and a fresh SheetStore and binds to the first free port from
 * 8888 upward. It then registers one RequestHandler per API prefix, both sharing that store.
 * Finally it publishes the URL of the port actually bound.
 */
package uk.co.mivotor.utils.U.a.a;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class GoogleDriveHttpServer {

    private static final GoogleDriveHttpServer INSTANCE = new GoogleDriveHttpServer();
    private static final Logger LOGGER = LogManager.getLogger(GoogleDriveHttpServer.class);

    private ThreadPoolExecutor executor;
    private HttpServer server;
    /**
     * startServer advances this on each bind failure, so after start it holds the bound port, or
     * the last one tried if all ten fail.
     */
    private int port = 8888;
    private SheetStore store;

    // Private constructor to prevent instantiation
    private GoogleDriveHttpServer() {
    }

    public static GoogleDriveHttpServer getInstance() {
        return INSTANCE;
    }

    public final void start() {
        // newFixedThreadPool returns a ThreadPoolExecutor, so the cast holds; ten threads serve
        // requests concurrently.
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
        // This must be set before startServer, because both handlers capture this store when they
        // are built.
        this.store = new SheetStore();
        startServer();
        // The URL is built after startServer, so it carries the port finally bound, for example
        // 8889 if 8888 was taken.
        final var url = String.format("http://%s:%d", "localhost", this.port);
        uk.co.mivotor.utils.s.a.DriveConnection.setTestRootUrl(url);
    }

    private void startServer() {
        try {
            int maxAttempts = 10;
            // Ports 8888 through 8897 are tried in turn. Only a BindException triggers a retry;
            // any other failure reaches the outer catch.
            for (int retry = 1; retry <= maxAttempts; retry++) {
                try {
                    final var address = new InetSocketAddress("localhost", this.port);
                    this.server = HttpServer.create(address, 0);
                    this.server.setExecutor(executor);
                    this.server.start();
                    LOGGER.info("Google Drive HTTP Server started: {}", address);
                    break;
                } catch (BindException ex) {
                    if (retry == maxAttempts) {
                        LOGGER.warn("Failed to start Google Drive HTTP Server after {} attempts. Giving up.", retry);
                        this.server = null;
                    } else {
                        this.port++;
                        LOGGER.warn("Failed to start Google Drive HTTP Server after {} attempts. Retrying on port {}.",
                                retry, this.port);
                    }
                }
            }
            if (this.server != null) {
                final var driveHandler = driveHandler();
                final var sheetsHandler = sheetsHandler();
                // HttpServer matches contexts by path prefix, so "/drive/v3/files/xyz" also
                // reaches the Drive handler.
                this.server.createContext("/drive/v3/files", driveHandler);
                this.server.createContext("/v4/spreadsheets", sheetsHandler);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private uk.co.mivotor.utils.U.a.RequestHandler driveHandler() {
        return new uk.co.mivotor.utils.U.a.RequestHandler()
                .setGetSource(new DriveFileListRoute())
                .setPostSource(new DriveFilesRoute(store));
    }

    private uk.co.mivotor.utils.U.a.RequestHandler sheetsHandler() {
        return new uk.co.mivotor.utils.U.a.RequestHandler()
                .setGetSource(new SpreadsheetMetadataRoute())
                .setPostSource(new SpreadsheetsRoute(store));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so checked
        // throwables pass through unchanged.
        throw (T) thrown;
    }
}
