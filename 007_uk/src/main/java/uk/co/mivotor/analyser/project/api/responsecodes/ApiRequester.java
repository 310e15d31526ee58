/*
 * Loads a view's table through the task queue and passes the resulting row data to a callback,
 * logging the elapsed time at debug level. The load, the log and the callback all run inside the
 * runnable handed to execute, not in request itself.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

/**
 * Runs response-code API requests on the executor.
 */
public class ApiRequester extends AbstractRequester {

	private static final Logger LOGGER =
            LogManager.getLogger(ApiRequester.class);

	private final OptimisedViewResolver dbAccess;

	public ApiRequester(final Supplier<Connection> connectionSupplier,
                                        final TaskQueue executor, String name) {
		super(connectionSupplier, executor, name);
		// The resolver is built once from the same connection supplier and is reused by every
		// request.
		this.dbAccess = new OptimisedViewResolver(connectionSupplier);
	}

	public final void request(
			final CancelPolicy context,
			final uk.co.mivotor.utils.r.VoidCall executorCategory,
			final uk.co.mivotor.analyser.db.a.AbstractView responseCodesApi,
			final Consumer<uk.co.mivotor.analyser.project.api.RowData> callback,
			final List<uk.co.mivotor.db.utils.TableField> filters) {

		// The watch starts before the task is queued, so the logged snapshot covers time spent
		// waiting in the queue as well as the load.
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		execute(context,
			() -> {
				final uk.co.mivotor.analyser.project.api.RowData response =
					responseCodesApi.loadTable(dbAccess, filters);
				// With Log4j's supplier form, the message and summary string are built only when
				// debug is enabled.
				LOGGER.debug(() -> name+
							" request completed " +
							stopWatch.snapshot() +
							" " +
							response.toSummaryString());
				callback.accept(response);
			},
			executorCategory,
			"ApiRequester: " + responseCodesApi.getViewName()
		);
	}
}
