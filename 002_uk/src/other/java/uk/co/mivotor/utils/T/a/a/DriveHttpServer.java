package uk.co.mivotor.utils.T.a.a;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.T.a.RouteHandler;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;

/**
 * Provides an http server that simulates the workings of Google Drive and Google Sheets for writing data to the cloud.
 * 
 *
 */
public final class DriveHttpServer { 

	/**
	 * Thread pool size of the server; also the number of ports tried when binding.
	 */
	private static final int SIMULTANEOUS_UPLOADS = 10;
	
	private static final Logger LOG = LogManager.getLogger(DriveHttpServer.class);
	
	private static final DriveHttpServer INSTANCE = new DriveHttpServer();

	/**
	 * Tries ports 8888 up to 8897 in order, and the value is kept after start.
	 */
	private int port = 8888; // first port tried

	private ThreadPoolExecutor executor;
	
	private HttpServer server;
	
	private SheetStore store;

	private DriveHttpServer() {
		// Do nothing
	}

	/**
	 * Return the only instance of this object
	 * 
	 * @return the instance
	 */
	public static DriveHttpServer getInstance() {
		return INSTANCE;
	}

	/**
	 * Start the server.
	 */
	@SneakyThrows
	public final void start() {
		// Each start creates a new pool and a new store, so sheets from an earlier start are
		// dropped.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(SIMULTANEOUS_UPLOADS);
		this.store = new SheetStore();
		for(int retry=1;retry <= SIMULTANEOUS_UPLOADS;retry++) {
			try {
				InetSocketAddress addr = new InetSocketAddress("localhost", this.port);
				server = HttpServer.create(addr, 0);
				server.setExecutor(executor);
				server.start();
				LOG.info("Google Drive HTTP Server started: {}", addr);
				break;
			} catch (BindException b) {
				// After the tenth BindException, server is left null and no contexts are created.
				if(retry == SIMULTANEOUS_UPLOADS) {
					LOG.warn("Failed to start Google Drive HTTP Server after {} attempts. Giving up.", retry);
					this.server = null;
				} else {
					port += 1;
					LOG.warn("Failed to start Google Drive HTTP Server after {} attempts. Retrying on port {}.", retry, port);
				}
			}
		}
		if(server != null) {
			RouteHandler driveHandler = new RouteHandler().withGet(new DriveFileListResponder()).withPost(new DriveFileCreateResponder(this.store));
			RouteHandler spreadsheetHandler = new RouteHandler().withGet(new SpreadsheetMetadataResponder()).withPost(new SpreadsheetPostResponder(this.store));
			// Context paths are matched by prefix, so every /drive/v3/files... request reaches
			// driveHandler.
			server.createContext("/drive/v3/files", driveHandler);
			server.createContext("/v4/spreadsheets", spreadsheetHandler);
		}
		// This runs even when binding failed, using the last port tried, for example 8897.
		String urlBase = "http://%s:%d".formatted("localhost", this.port);
		GoogleServiceHolder.setTestRootUrl(urlBase);
	}
		
}
