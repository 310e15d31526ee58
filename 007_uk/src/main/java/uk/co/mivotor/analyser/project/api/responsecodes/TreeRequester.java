package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.db.a.TreeTable;
import uk.co.mivotor.analyser.db.a.ViewCreator;
import uk.co.mivotor.seospider.e.a.PathSplitter;
import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

/**
 * An implementation of {@link AbstractRequester} that handles tree expansion
 * requests
 * 
 *
 */

public class TreeRequester extends AbstractRequester {
	private static final Logger LOG = LogManager.getLogger(TreeRequester.class);

	private OptimisedViewResolver loader;
	private PathSplitter table;
	private final RequestCallback callback;

	/**
	 * Construct an instance set up to extract information from the provided
	 * database
	 * 
	 * @param connectionSupplier supplied connections to the database
	 * @param options an enumeration of options allowing altering of the
	 *            functionality of the parent class
	 * @param table table backing the tree
	 * @param requestCallback responds to feedback on the progress of the request
	 * @param name readable name for a database view
	 */
	public TreeRequester(Supplier<Connection> connectionSupplier, TaskQueue options,
			PathSplitter table, RequestCallback requestCallback,
			String name) {
		super(connectionSupplier, options, name);
		loader = new OptimisedViewResolver(connectionSupplier);
		this.table = table;
		this.callback = requestCallback;
	}

	/**
	 * Execute an expansion of the tree in question; expansions below the root
	 * are not prioritised
	 * 
	 * @param context details of the request
	 * @param callback called once the request is complete
	 * @param sortableColumns details of the columns
	 * @param tableModel an object associated with the view to request data for
	 * @param sortColumn column sorting details
	 * @param columnConfig column filters
	 */
	public final void expand(UrlsRequest context,
			Consumer<uk.co.mivotor.analyser.project.api.RowData> callback,
			ColumnMetaDataList sortableColumns,
			uk.co.mivotor.analyser.db.a.AbstractView tableModel,
			ViewCreator sortColumn,
			List<uk.co.mivotor.db.utils.TableField> columnConfig) {
		// Any path other than the root "/" counts as nested. The Optional returned here is read
		// with get(), so it must hold a value.
		final boolean nested = !"/".equals(context.getFirstUrl().get());
		// A root expansion is queued as a priority task; nested expansions are only cancellable.
		// For example, "/" gives PRIORITY_CANCELLABLE and "/blog/" gives CANCELLABLE.
		final var priority = nested ? CancelPolicy.CANCELLABLE : CancelPolicy.PRIORITY_CANCELLABLE;
		expand(priority, context, callback, sortableColumns, tableModel, sortColumn, columnConfig);
	}

	/**
	 * Execute an expansion of the tree in question
	 * 
	 * @param priority prioritisation/cancellability
	 * @param context details of the request
	 * @param callback called once the request is complete
	 * @param sortableColumns details of the columns
	 * @param tableModel an object associated with the view to request data for
	 * @param sortColumn column sorting details
	 * @param columnConfig column filters
	 */
	public final void expand(CancelPolicy priority, UrlsRequest context,
			Consumer<uk.co.mivotor.analyser.project.api.RowData> callback,
			ColumnMetaDataList sortableColumns,
			uk.co.mivotor.analyser.db.a.AbstractView tableModel,
			ViewCreator sortColumn,
			List<uk.co.mivotor.db.utils.TableField> columnConfig) {

		// The stopwatch starts before queueing, so the logged time includes the wait in the queue
		// as well as the fetch.
		final StopWatch mTimer = new StopWatch();
		mTimer.start();
		// The work runs as a task submitted to the parent scheduler. The callback is invoked from
		// that task, not from the caller's thread.
		execute(priority, () -> {
			// Progress goes to the callback given to the constructor, not to the completion
			// consumer passed to this method.
			final uk.co.mivotor.analyser.project.api.RowData tree = fetchTree(context, sortableColumns, tableModel, sortColumn,
					columnConfig, this.callback);
			LOG.debug(() -> name + " request completed " + mTimer.snapshot() +
					" " + tree.toSummaryString());
			callback.accept(tree);
		}, context.getProjection(), "TreeRequester Tree Expand Request");
	}

	private uk.co.mivotor.analyser.project.api.RowData fetchTree(final UrlsRequest context,
			ColumnMetaDataList sortableColumns, final uk.co.mivotor.analyser.db.a.AbstractView table,
			final ViewCreator sortColumn,
			final List<uk.co.mivotor.db.utils.TableField> recordFilter,
			final RequestCallback requestCallback) {
		// The table passed to the constructor and the table model passed to the method are
		// separate arguments; the parameter named table here shadows the field.
		var query = new TreeTable(connectionSupplier, context, this.table,
				sortColumn, sortableColumns, table, requestCallback, this.name);
		return query.loadTable(loader, recordFilter);
	}
}
