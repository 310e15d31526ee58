/*
 * Queues each Search Console request onto one background worker thread, where a
 * SearchAnalyticsRequestHandler built from the given SearchConsole client runs it and reports
 * through the callback; sendRequest returns to its caller at once.
 */
package seo.spider.google.searchconsole.a;

import com.google.api.services.searchconsole.v1.SearchConsole;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AsyncGscRequestHandler implements GscRequestHandler {

	private static final Logger LOGGER = LogManager.getLogger(AsyncGscRequestHandler.class);

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(
			new uk.co.mivotor.utils.U.id1986286646("GSC Service"));
	private final GscRequestHandler mDelegate;

	public AsyncGscRequestHandler(SearchConsole pSearchConsole) {
		this.mDelegate = new SearchAnalyticsRequestHandler(pSearchConsole);
	}

	@Override
	public final void sendRequest(GscRequestData pData, ResponseCallback pResponseCallback) {
		LOGGER.debug(() -> "sendRequest " + pData);
		// The single-thread executor runs queued requests one at a time, in the order they were
		// submitted.
		this.mExecutor.execute(() -> this.mDelegate.sendRequest(pData, pResponseCallback));
	}

}
