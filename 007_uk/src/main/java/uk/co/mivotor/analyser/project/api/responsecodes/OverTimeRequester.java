package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

/**
 * An extension of {@link AbstractRequester} that handles the requesting
 * of over time data.
 * 
 *
 */

public class OverTimeRequester extends AbstractRequester {
	private static final Logger LOG = LogManager.getLogger(OverTimeRequester.class);

	private final OptimisedViewResolver loader;

	/**
	 * Construct an instance set up to extract information from the provided
	 * database
	 * 
	 * @param connectionSupplier supplied connections to the database
	 * @param options an enumeration of options allowing altering of the
	 *            functionality of the parent class
	 * @param name readable name for a database view
	 */
	public OverTimeRequester(Supplier<Connection> connectionSupplier, TaskQueue options,
			String name) {
		super(connectionSupplier, options, name);
		loader = new OptimisedViewResolver(connectionSupplier);
	}

	/**
	 * Execute an over time request, using the described priority
	 * 
	 * @param priority prioritisation/cancellability
	 * @param builder details of how to request data from the database
	 * @param callback called once the request is complete
	 */
	public final void request(CancelPolicy priority,
			uk.co.mivotor.analyser.db.a.AbstractOverTimeView builder, Consumer<TimeSeriesData> callback) {
		final StopWatch mTimer = new StopWatch();
		// The timer starts before the task is queued, so the logged time includes waiting in the
		// queue.
		mTimer.start();
		// Unlike the other requesters, this one always passes a fixed option instead of one taken
		// from a request context.
		execute(priority, () -> {
			final TimeSeriesData result = builder.resolveSeries(loader);
			// Completion is logged at info level here, while the other requesters log at debug
			// level.
			LOG.info(() -> name + " request completed " + mTimer.snapshot());
			callback.accept(result);
		}, TaskQueue.NO_OP, "OverTimeRequester: " + builder.getTableName());
	}
}
