package seo.spider.robots;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchResult;

/**
 * Passes robots.txt queries on to the wrapped SiteOrigins instance by executing them on the given executor.
 */
public class RobotsQueryExecutor implements FetchDispatcher {
	private static final Logger logger = LogManager.getLogger(RobotsQueryExecutor.class);

	private final FetchDispatcher manager;
	private final ExecutorService executor;

	/**
	 * Queries are run on the executor, so the SiteOrigins instance is only called from its
	 * threads.
	 */
	public RobotsQueryExecutor(SiteOrigins origins, ExecutorService executor) {
		this.manager = origins;
		this.executor = executor;
	}

	/**
	 * Ask whether an encoded.url may be crawled.
	 */
	@Override
	public final void submitQuery(FetchRequest query) {
		logger.debug( () -> "allowedToSpiderPage " + query.getEncodedUrl() );
		if ( !executor.isShutdown() ) {
			executor.execute( new RobotsQueryTask( manager, query ) );
		} else {
			// Once the executor is shut down, the callback is still answered at once, so callers
			// never wait for a task that cannot run.
			query.getCallback().onResult( FetchResult.of( "Crawl cleared", "", 1 ) );
		}
	}

	@Override
	public void shutdown() {
		// The manager shutdown is queued before the executor stops. It therefore runs after any
		// tasks already queued.
		executor.execute( manager::shutdown );
		executor.shutdown();
	}
}
