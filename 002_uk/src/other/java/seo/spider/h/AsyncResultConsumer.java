package seo.spider.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The consumer for the results of the async lookup. This class packages it for
 * asynchronous delivery in the <code>ExecutorService</code>
 */
public class AsyncResultConsumer implements id247932021 {

	private static final Logger LOGGER = LogManager.getLogger(AsyncResultConsumer.class);

	private final id247932021 delegate;

	private final ExecutorService executor;

	public AsyncResultConsumer(id284993349 aDelegate, ExecutorService aExecutor) {
		delegate = aDelegate;
		executor = aExecutor;
	}

	@Override
	public final void id1986286646(id499292051 queryResult) {
		RobotsResultNotifier task = new RobotsResultNotifier(delegate, queryResult);
		try {
			// Once the executor is shut down, results are dropped with only a debug log.
			executor.execute(task);
		} catch (final RejectedExecutionException e) {
			LOGGER.debug("Executor rejected task " + e, e);
		}
	}
}
