/*
 * Shows URL path comparison results as a lazily loaded tree table. refresh() asks for the top
 * levels under "/", and handleResponse() builds the columns and a synthetic root row on the JavaFX
 * thread; the root gets this pane as its host, and requestChildren() fetches deeper levels per
 * node. The loadStarted(), loadFinished() and releaseRequest() callbacks drive a TreeLoadProgress
 * dialog whose cancel stops the project scheduler and advances generation, so isCurrent() can
 * reject older responses. The expand depth lives in the config property from depthSupplier and is
 * saved on each change.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.util.Callback;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.directories.TableViewType;

public final class TreeTablePane extends AbstractTableTab<uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest> implements TreeLoadHost
{
	/**
	 * Both suppliers are read again on each use, so the current path filter and depth properties
	 * are always the ones consulted.
	 */
	private final Supplier<SerializableProperty<String>> pathSupplier;
	private final Supplier<SerializableProperty<Integer>> depthSupplier;
	private SortableTreeTableView treeTable;
	/**
	 * Kept so load() can show the last total again when this tab is shown.
	 */
	private int resultCount;
	private final TreeLoadProgress progress;
	/**
	 * Set only when a non-empty response arrives and reported through hasChanges().
	 */
	private boolean hasResults = false;
	/**
	 * Bumped on cancel, so responses tagged with an older generation can be told apart by
	 * isCurrent(long).
	 */
	private final AtomicLong generation = new AtomicLong();

	public TreeTablePane(AbstractAnalysisView project, uk.co.mivotor.ui.javafx.n.RequestHandler filter, uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory filterItemProvider, Supplier<SerializableProperty<String>> pathSupplier, Supplier<SerializableProperty<Integer>> depthSupplier, MainWindow columnProviderFactory, uk.co.mivotor.ui.javafx.u.ProjectContext columnSelector, List tableViewTypes)
	{
		super(filter, project, columnProviderFactory, columnSelector, tableViewTypes);

		this.pathSupplier = pathSupplier;
		this.depthSupplier = depthSupplier;

		this.treeTable = new SortableTreeTableView(presenter.getName());
		treeTable.setTableMenuButtonVisible(true);
		// The root is a synthetic "/" row built in buildRoot(), so only its children are shown.
		treeTable.setShowRoot(false);
		treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		treeTable.getSelectionModel().setCellSelectionEnabled(true);
		treeTable.setSortCallback(project::onSort);
		treeTable.setId(uk.co.mivotor.ui.UiIds.tableViewId(TableViewType.TREE, project.getName()));

		placeholder = new TablePlaceholder(treeTable::setPlaceholder, uk.co.mivotor.ui.a.Translations.translate("table.placeholder.noresults"));
		tableModel = new uk.co.mivotor.utils.W.h.TreeTableViewSelection<>(treeTable);

		dataSource = new uk.co.mivotor.utils.W.h.a.ContextMenuBuilder<>(tableModel, () -> "lfa-tree", treeTable.getSortHandler(), filterItemProvider);
		dataSource.setPostProcessor(this::addMenuItems);

		// Cancelling stops pending work via getProject().stopScheduler() and advances the generation before
		// the dialog resets.
		progress = new TreeLoadProgress(treeTable, this::applyDepth, () ->
		{
			getProject().stopScheduler();
			generation.getAndUpdate(x -> x + 1);
		});
	}

	/**
	 * Clears the tree and hasResults before sending, so rows from an earlier request are not mixed
	 * with the new ones.
	 */
	@Override
	protected final void refresh()
	{
		hasResults = false;
		treeTable.setRoot(null);
		uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest request = presenter.createRequest();
		// The same request object, seen as an ApiRequest to set paging and the projection
		// callback.
		uk.co.mivotor.analyser.project.api.ApiRequest props = request;
		request.getDonorRequest().setUrl("/");
		props.setStartIdx(0);
		// Only the top levels are fetched at first; deeper levels are requested per node through
		// requestChildren(String, int, Consumer).
		props.setMaxResults(2); // Set to top level results to start with.
		props.setProjection(this::showCancelled);
		getView().request(uk.co.mivotor.utils.utils.CancelPolicy.PRIORITY_CANCELLABLE, request, this::handleResponse);
	}

	@Override
	public final void requestChildren(String path, int depth, Consumer<uk.co.mivotor.analyser.project.api.RowData> responseConsumer)
	{
		uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest request = presenter.createRequest();
		uk.co.mivotor.analyser.project.api.ApiRequest props = request;
		request.getDonorRequest().setUrl(path);
		props.setStartIdx(0);
		props.setMaxResults(depth);
		props.setProjection(this::releaseRequest);
		((uk.co.mivotor.ui.javafx.n.RequestHandler)getView()).request(uk.co.mivotor.utils.utils.CancelPolicy.CANCELLABLE, props, responseConsumer);
	}

	@Override
	public final boolean isCurrent(long generation)
	{
		return this.generation.get() == generation;
	}

	@Override
	public final long generation()
	{
		return this.generation.get();
	}

	@Override
	public final void loadStarted()
	{
		// The first load of a batch also opens the progress dialog.
		progress.begin();
	}

	@Override
	public final void loadFinished()
	{
		progress.completeOne();
	}

	public final void releaseRequest()
	{
		progress.dropOne();
	}

	@Override
	public final void load()
	{
		// Hides the export button and shows resultCount again.
		presenter.exportButton.setVisible(false);
		presenter.setStatus(resultCount);
	}

	@Override
	public final void unload()
	{
	}

	@Override
	protected final void onProjectAttached()
	{
	}

	@Override
	protected final void populate()
	{
		// Only empties the tree; rows arrive later through handleResponse().
		treeTable.setRoot(null);
	}

	@Override
	protected final boolean hasChanges()
	{
		return hasResults;
	}

	@Override
	protected final void onConfigChanged()
	{
	}

	@Override
	protected final Node getNode()
	{
		return treeTable;
	}

	private void showCancelled()
	{
		// The placeholder is updated through Platform.runLater, with showRequestingProgress passed
		// as its action.
		Platform.runLater(() -> placeholder().setPlaceholderText(uk.co.mivotor.ui.a.Translations.translate("table.placeholder.cancelled_request"), this::showRequestingProgress));
	}

	private void handleResponse(uk.co.mivotor.analyser.project.api.RowData response)
	{
		// Everything that touches the table runs inside Platform.runLater, on the JavaFX
		// application thread. The status total is set in both branches.
		Platform.runLater(() -> {
			List<AbstractColumnType> columns;
			if (!response.isEmpty())
			{
				hasResults = true;
				columns = columnsOf(response);
				populateColumns(columns);
				buildRoot(response);
				apply(true);
			}
			else
			{
				// With no rows, the default columns from presenter are still set so the table
				// keeps its headers.
				populateColumns(presenter.getColumns());
				apply(false);
			}
			resultCount = response.getTotalResultsAvailable();
			presenter.setStatus(resultCount);
		});
	}

	private void populateColumns(List<AbstractColumnType> columns)
	{
		// An empty list leaves the current columns untouched; the sort is reapplied through a
		// later runLater pass, after the new columns are set.
		if (!columns.isEmpty())
		{
			uk.co.mivotor.ui.javafx.d.TreeTableColumnVisitor columnFactory = new uk.co.mivotor.ui.javafx.d.TreeTableColumnVisitor(getProject().getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZone(), tableModel, () -> pathSupplier.get().get(), () -> context.projectProperty().get().getConfig().getFrontEndConfig());
			columns.forEach(column -> column.accept(columnFactory));
			treeTable.setColumns(columnFactory.getColumns(), columns);
			setColumnTypes(columns);
			Platform.runLater(() -> applySort(treeTable));
		}
	}

	/**
	 * Column types come only from the row at the start of the row range; an empty response yields
	 * an empty list.
	 */
	private static List<AbstractColumnType> columnsOf(uk.co.mivotor.analyser.project.api.RowData response)
	{
		List<AbstractColumnType> ret;
		if (!response.isEmpty())
		{
			ret = response.get(response.getRowRange().getStart()).stream().map(uk.co.mivotor.analyser.column.ColumnData::getColumnType).toList();
		}
		else
		{
			ret = Collections.emptyList();
		}
		return ret;
	}

	/**
	 * The root row carries path "/", level -1 and a child count equal to the number of returned
	 * rows.
	 */
	private void buildRoot(uk.co.mivotor.analyser.project.api.RowData response)
	{
		uk.co.mivotor.analyser.column.TableRow rowData = new uk.co.mivotor.analyser.column.TableRow();
		rowData.add(columnFor(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH.getName(), StringColumnType::new, "/"));
		rowData.add(columnFor(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.LEVEL.getName(), IntegerColumnType::new, -1));
		rowData.add(columnFor(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.CHILD_COUNT.getName(), IntegerColumnType::new, response.size()));

		ColumnTreeItem root = new ColumnTreeItem(rowData, this);
		treeTable.setRoot(root);

		String path = pathSupplier.get().get();
		// With a path filter set, the root is only labelled with it and not expanded; otherwise it
		// is expanded to the stored depth.
		if (!path.isEmpty())
		{
			root.setLabel(path);
		}
		else
		{
			expandToDepth(root, storedDepth());
		}
	}

	/**
	 * The column key and its header both use columnName, and the value is paired with the created
	 * column type.
	 */
	private static uk.co.mivotor.analyser.column.ColumnData columnFor(String columnName, Callback<uk.co.mivotor.analyser.column.ColumnProperty, AbstractColumnType> column, Object value)
	{
		AbstractColumnType col;
		col = column.call(new uk.co.mivotor.analyser.column.ColumnProperty(columnName, columnName));
		return new uk.co.mivotor.analyser.column.ColumnData(col, value);
	}

	private void addMenuItems(List<uk.co.mivotor.analyser.column.TableRow> columns, List<uk.co.mivotor.utils.W.h.a.ContextMenuItem> menuItems)
	{
		uk.co.mivotor.analyser.column.TableRow protocol;
		// Only the first row passed in decides which tree items are offered.
		protocol = columns.get(0);
		// Tree items are added only for a row where isEmpty() is false and whose
		// ImportHistoryValues.intValueOf value is above zero; the depth item is also limited to the "/"
		// row.
		if (!protocol.isEmpty() && ImportHistoryValues.intValueOf(protocol) > 0)
		{
			menuItems.add(new uk.co.mivotor.utils.W.h.a.SeparatorMenuItem());
			if ("/".equals(ImportHistoryValues.stringValueOf(protocol)))
			{
				menuItems.add(createDepthItem());
			}
			menuItems.addAll(createExpandItems());
		}
	}

	private uk.co.mivotor.utils.W.h.a.ExpandToLevelMenuItem createDepthItem()
	{
		// The dialog starts at the stored depth, and its choice goes to applyDepth(), which saves
		// it and expands the tree.
		return new uk.co.mivotor.utils.W.h.a.ExpandToLevelMenuItem(treeTable.getScene().getWindow(), storedDepth(), this::applyDepth);
	}

	private List<uk.co.mivotor.utils.W.h.a.ContextMenuItem> createExpandItems()
	{
		return Arrays.asList(
				new uk.co.mivotor.utils.W.h.a.ExpandAllMenuItem(evt -> expandToDepth(treeTable.getSelectionModel().getSelectedItem(), 10)),
				new uk.co.mivotor.utils.W.h.a.CollapseAllMenuItem(evt -> collapseAll(treeTable.getSelectionModel().getSelectedItem()))
		);
	}

	private void collapseAll(TreeItem<uk.co.mivotor.analyser.column.TableRow> item)
	{
		// Recurses through every descendant, collapsing each one.
		item.setExpanded(false);
		item.getChildren().forEach(this::collapseAll);
	}

	private void expandToDepth(TreeItem<uk.co.mivotor.analyser.column.TableRow> item, int expandTo)
	{
		// Every item in this tree is assumed to be a ColumnTreeItem; any other TreeItem fails this
		// cast.
		ColumnTreeItem uswItem = (ColumnTreeItem) item;
		// Rows whose value is empty are skipped together with their subtree. With expandTo 2, a
		// row at depth 1 is expanded to 2 and its children are visited; a child at depth 2 fails
		// the check and is collapsed with its subtree.
		if (!item.getValue().isEmpty())
		{
			int directoryDepth = ImportHistoryValues.otherIntValueOf(item.getValue());
			if (directoryDepth < expandTo)
			{
				uswItem.setExpandedDepth(expandTo);
				uswItem.getChildren().forEach(i -> expandToDepth(i, expandTo));
			}
			else
			{
				collapseAll(uswItem);
			}
		}
	}

	/**
	 * Also the onFinished callback of TreeLoadProgress, so a cancel stores depth 1. The depth is
	 * saved before expanding, and with nothing selected the expansion starts from the root.
	 */
	private void applyDepth(int expandTo)
	{
		storeDepth(expandTo);
		TreeItem<uk.co.mivotor.analyser.column.TableRow> selectedItem = treeTable.getSelectionModel().getSelectedItem();
		if (selectedItem == null)
		{
			selectedItem = treeTable.getRoot();
		}

		expandToDepth(selectedItem, expandTo);
	}

	private void storeDepth(int expandTo)
	{
		// Each change writes the property and saves the whole project config at once.
		depthSupplier.get().set(expandTo);
		project.saveConfig();
	}

	private int storedDepth()
	{
		return depthSupplier.get().get();
	}
}
