/*
 * Base for a results pane that hosts one sortable table inside a stack pane and turns tab
 * lifecycle calls into subclass hooks. configurePane is the setup path. It resets the footer's
 * filter model, shows the header control and lets the subclass configure itself. It then creates
 * the cell factory and column model and builds and initialises the table. Searches are parsed into
 * queries and handed to runQuery, and row updates pass through withRows into the footer's filter
 * model. The running flag is shared with each column context menu that initTable installs.
 */
package uk.co.mivotor.seospider.ui.tableview;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.config.SegmentInfo;
import seo.spider.time.StopWatch;
import seo.spider.ui.ContentTab;
import seo.spider.ui.ResultsTab;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.table.sort.ColumnSortBase;
import uk.co.mivotor.utils.bg.m.columns.ColumnContextMenu;
import uk.co.mivotor.utils.ui.table.adapter.SortableTableAdapter;

@SuppressWarnings("unchecked")
public abstract class AbstractTableViewPane<R, C extends TableColumnBase<R, ?>, A extends SortableTableAdapter<R, C>,
											F extends ColumnFactory<R, C>, M extends ColumnSortBase<R, C, AbstractColumnData, ?>> implements ResultsTab,
		ContentTab {

	private static final Logger logger = LogManager.getLogger(AbstractTableViewPane.class);

	/**
	 * Set true by setDataSource and false by clear2, and passed to every column context menu built
	 * in initTable.
	 */
	private final BooleanProperty running = new SimpleBooleanProperty(false);

	public final TableFooter model;
	private final VoidCallback loader;

	private final StackPane pane = new StackPane();

	/**
	 * Read only by refreshFiltered, which passes it to the filter model's updateLinks.
	 */
	public volatile boolean filtered;

	private A columns;

	private F cellFactory;

	private M table;

	protected AbstractTableViewPane(TableFooter model, VoidCallback loader) {
		this.model = model;
		this.loader = loader;
	}

	protected abstract void onShow();

	protected abstract void onHide();

	protected abstract void onClear();

	protected abstract Control createControl(Node vfs);

	protected abstract void configure(Node vfs, UrlListView viewInfo, Supplier<String> titles);

	protected abstract void afterConfigure();

	protected abstract void runQuery(Query<AbstractLink> query, IntConsumer callback);

	protected abstract List<AbstractColumnData> getSelectedItems();

	protected abstract A createColumnModel();

	protected abstract F createCellFactory();

	protected abstract M createTable(A columns, List<AbstractColumnData> column, String name);

	protected abstract List<AbstractColumnData> getDefaultColumns();

	protected abstract List<C> getExtraColumns();

	protected abstract String getTableId();

	@Override
	public final void setDataSource(CrawlStatus2 event) {
		onShow();
		running.setValue(true);
	}

	@Override
	public final void clear2() {
		onHide();
		running.setValue(false);
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void setCallback(Action callback) {
		// Items are refreshed before the callback runs, so the callback sees the updated data.
		getItemsUpdater().update();
		callback.call();
	}

	@Override
	public final void clear() {
		onClear();
	}

	/**
	 * Export, hide and dispose all just call onHide here.
	 */
	@Override
	public final void export() {
		onHide();
	}

	@Override
	public final void setFilter(CrawlEvent filter) {
	}

	@Override
	public final void update() {
		getItemsUpdater().update();
	}

	@Override
	public final void setSegment(final SegmentInfo segmentInfo) {
	}

	@Override
	public final Node getNode() {
		return pane;
	}

	@Override
	public final void configurePane(Node vfs, UrlListView viewInfo, Supplier<String> titles) {
		onClear();
		model.getFilterModel().clear();
		model.setViewInfo(viewInfo);

		final Control header = createControl(vfs);
		pane.getChildren()
				.clear();
		pane.getChildren()
				.add(header);
		onShow();

		configure(vfs, viewInfo, titles);

		// Order matters here: buildTable passes the column model to createTable, and initTable
		// uses the cell factory through toCells, so both must exist before the table is built.
		cellFactory = createCellFactory();
		columns = createColumnModel();
		table = buildTable(viewInfo);
		initTable(table);

		afterConfigure();
	}

	@Override
	public final void runSearch(final String query, final IntConsumer callback) {
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		final AbstractColumnData primary = findPrimaryColumn().orElse(null);

		final Query<AbstractLink> q = QueryParser.parse(query, getSelectedItems(), primary);
		// Only simple or empty queries are run; any other query is logged and dropped without
		// calling the callback.
		if (!q.isSimple() && !(q instanceof EmptyQuery)) {
			logger.error(() -> String.format("Invalid query '%s'", q));
			return;
		}

		runQuery(q, newSize -> {
			// Timing is logged for real searches but not for an empty query.
			if (!(q instanceof EmptyQuery)) {
				logger.info("Time for search: {}, items found {}", stopWatch.getElapsedTime(), getItemCount());
			}
			callback.accept(newSize);
		});
	}

	@Override
	public final void refreshFiltered() {
		withRows(rows -> model.getFilterModel()
				.updateLinks(rows, model.getRefreshMode(), filtered));
	}

	@Override
	public void rebuild(final UrlListView viewInfo) {
		// Builds a separate table, stops it and refreshes its items; unlike replaceTable, it
		// leaves the table field pointing at the current table.
		final M newTable = buildTable(viewInfo);

		newTable.stop();
		newTable.updateItems();
	}

	@Override
	public final void replaceTable(final UrlListView viewInfo) {
		// The old table is stopped before it is replaced, and the new one then gets its columns
		// and context menu from initTable.
		table.stop();

		table = buildTable(viewInfo);
		initTable(table);
	}

	@Override
	public final Optional<AbstractColumnData> findPrimaryColumn() {
		Optional<AbstractColumnData> result = Optional.empty();

		final List<AbstractColumnData> columns = getRawItems();
		// Prefers the first address column and falls back to the first column, so [Title, Address]
		// gives Address. An empty list gives an empty result.
		if (!columns.isEmpty()) {
			final AbstractColumnData data = columns.stream()
					.filter(AddressColumnData.class::isInstance)
					.findFirst()
					.orElse(columns.get(0));

			result = Optional.ofNullable(data);
		}

		return result;
	}

	@Override
	public final void hide() {
		onHide();
	}

	@Override
	public final void dispose() {
		onHide();
	}

	protected final A getColumnModel() {
		return columns;
	}

	protected final F getCellFactory() {
		return cellFactory;
	}

	public final void updateItems() {
		withRows(rows -> model.getFilterModel()
				.updateLinks(rows, model.getRefreshMode()));
	}

	private void withRows(Consumer<List<AbstractLink>> toRun) {
		List<AbstractLink> rows = getRows();
		// With no rows, the filter model is cleared and the action is skipped. With exactly one
		// row, the filter model is also pointed at this pane before the action runs.
		if (rows.isEmpty()) {
			model.getFilterModel()
					.clear();
		} else {
			if (rows.size() == 1) {
				model.getFilterModel()
						.setUrl(this);
			}

			toRun.accept(rows);
		}
	}

	private List<C> toCells(final List<AbstractColumnData> columns) {
		return columns.stream()
				.map(column -> cellFactory.createColumn(column))
				.toList();
	}

	public final void updateItems(final boolean primary, final List<AbstractColumnData> defaults) {
		// Both branches post the update to the JavaFX application thread; primary selects the
		// overload that takes an extra true flag.
		if (primary) {
			Platform.runLater(() ->
					table.updateItems(defaults, true));
		} else {
			Platform.runLater(() ->
					table.updateItems(defaults));
		}
	}

	private M buildTable(final UrlListView viewInfo) {
		List<AbstractColumnData> masterLiveViewColumns = new ArrayList<>();
		// Default columns come first, followed by those from the footer's table config, and the
		// combined list is passed on unmodifiable.
		masterLiveViewColumns.addAll(getDefaultColumns());
		masterLiveViewColumns.addAll(model.getTableConfig());

		// The name is the store id, an underscore and the table id, so store id "a1" with table id
		// "links" gives "a1_links".
		String tableIdPrefix = viewInfo.getStore().getId() + "_";
		String name = tableIdPrefix + getTableId();
		return createTable(columns, ListUtils.unmodifiableList(masterLiveViewColumns), name);
	}

	private void initTable(M masterLiveViewTable) {
		List<C> columns = new ArrayList<>();
		// Extra columns lead, followed by one column per entry in the view store's rows, each
		// built by the cell factory.
		columns.addAll(getExtraColumns());
		columns.addAll(toCells(model.getViewInfo().getStore().getRows()));

		masterLiveViewTable.configure(columns);

		new ColumnContextMenu(masterLiveViewTable, loader, running).install();
	}
}
