package seo.spider.h;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asynchronous queue for robots file checks.
 */
public class ExecutorRobotsQueue implements RobotsQueue {

	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(ExecutorRobotsQueue.class);

	/** The robots query handler. */
	private final RobotsQueue delegate;

	/** The executor. */
	private final ExecutorService executor;

	/**
	 * Instantiates a new asynchronous robots queue.
	 *
	 * @param aFetcher the robots query handler
	 * @param aExecutorService the executor service
	 */
	public ExecutorRobotsQueue(final id284993349 aFetcher, final ExecutorService aExecutorService) {
		delegate = aFetcher;
		executor = aExecutorService;
	}

	@Override
	public final void submit(final RobotsFileQuery query) {
		LOGGER.debug(() -> "allowedToSpiderPage " + query.getEncodedUrl());

		// There is a race: a shutdown between this check and execute will throw
		// RejectedExecutionException.
		if (!executor.isShutdown()) {
			RobotsQueryTask task = new RobotsQueryTask(delegate, query);
			executor.execute(task);
		} else {
			// The queue has been shut down, so report the crawl as cleared
			query.getCallback().id1986286646(id234677204.id1986286646("Crawl cleared", "", 1));
		}
	}

	@Override
	public void stop() {
		// The stop task is queued before shutdown, so it runs after the tasks already queued.
		executor.execute(delegate::stop);
		executor.shutdown();
	}

	
}
