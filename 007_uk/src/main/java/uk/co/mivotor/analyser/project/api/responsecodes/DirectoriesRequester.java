package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.a.LogFileUrls;
import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

/**
 * An implementation of {@link AbstractRequester} that handles directory-related
 * requests
 * 
 *
 */

public class DirectoriesRequester extends AbstractRequester {
	private static final Logger LOG = LogManager.getLogger(DirectoriesRequester.class);

	private final OptimisedViewResolver loader;
	private final RequestCallback callback;

	/**
	 * Construct an instance set up to extract information from the provided
	 * database
	 * 
	 * @param connectionSupplier supplied connections to the database
	 * @param options an enumeration of options allowing altering of the
	 *            functionality of the parent class
	 * @param requestCallback responds to feedback on the progress of the request
	 * @param name readable name for a database view
	 */
	public DirectoriesRequester(Supplier<Connection> connectionSupplier, TaskQueue options,
			RequestCallback requestCallback, String name) {
		super(connectionSupplier, options, name);
		loader = new OptimisedViewResolver(connectionSupplier);
		this.callback = requestCallback;
	}

	/**
	 * Request directories information
	 * 
	 * @param priority prioritisation/cancellability
	 * @param context details of the request
	 * @param callback called once the request is complete
	 * @param metaDataFilters filters to apply
	 */
	public final void request(CancelPolicy priority,
			final UrlsRequest context, Consumer<uk.co.mivotor.analyser.project.api.RowData> callback,
			List<uk.co.mivotor.db.utils.TableField> metaDataFilters) {
		final StopWatch mTimer = new StopWatch();
		mTimer.start();
		// The result is handed to the consumer from the scheduled task.
		execute(priority, () -> {
			final uk.co.mivotor.analyser.project.api.RowData urls = fetch(context, metaDataFilters);
			LOG.debug(() -> name + " request completed " + mTimer.snapshot() + " "
					+ urls.toSummaryString());
			callback.accept(urls);
		}, context.getProjection(), "DirectoriesRequester urlsRequest");
	}

	// Do an appropriate data request
	private uk.co.mivotor.analyser.project.api.RowData fetch(final UrlsRequest context,
			final List<uk.co.mivotor.db.utils.TableField> metaDataFilters) {
		var query = new uk.co.mivotor.analyser.db.a.ConfiguredTab(connectionSupplier, context,
				new uk.co.mivotor.analyser.db.a.UrlSplitter(),
				uk.co.mivotor.analyser.column.LogFileColumns.create(context),
				new LogFileUrls(connectionSupplier, directoryContext(context), callback), callback, "Directories");
		return query.loadTable(loader, metaDataFilters);
	}

	// Copy of the context covering all content groups with the default URL tab config
	private static UrlsRequest directoryContext(final UrlsRequest context) {
		// Only the fields set here carry over: the content group is forced to ALL and the URL tab
		// config to its default value, and any other settings are left at the builder's defaults.
		return new UrlsRequestBuilder()
				.dateRange(context.getDateRange())
				.botVerificationDisplayType(context.getBotVerificationDisplayType())
				.setContentGroup(ContentGroup.ALL)
				.userAgent(context.getUserAgent())
				.setUserAgents(context.getUserAgents())
				.sortData(UrlsTabConfig.DEFAULT_SORT)
				.build();
	}
}
