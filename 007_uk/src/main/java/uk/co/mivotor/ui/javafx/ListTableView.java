/*
 * Shows an analysis result as a flat, sortable table of TableRow objects, set up from a container
 * view and a list of column types. The rows come from a ColumnTypeController that is created
 * lazily on the first refresh. Each refresh resets the controller and asks for the column types of
 * a fresh request; the callback rebuilds the columns, reapplies the sort and then applies the
 * loaded state. populate discards the controller, so the next refresh builds a new one. The
 * controller's row count feeds the presenter's status line.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.scene.Node;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.a.ColumnTypeController;
import uk.co.mivotor.analyser.project.api.responsecodes.a.RowCacheList;
import uk.co.mivotor.ui.UiIds;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.ui.javafx.n.RequestHandler;
import uk.co.mivotor.ui.javafx.p.ResponseCodesColumns;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.TableViewSelection;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;
import uk.co.mivotor.utils.W.h.a.ContextMenuFactory;

public final class ListTableView<R extends ApiRequest> extends AbstractTableTab<R> {

  private final SortableTableView<TableRow> table = new SortableTableView<>();

  /**
   * Null until the first refresh, and null again after populate.
   */
  private ColumnTypeController<R> dataController;

  public ListTableView(
      AbstractAnalysisView<R> container,
      RequestHandler<R> viewModel,
      ContextMenuFactory<TableRow> sorter,
      MainWindow mainWindow,
      ProjectContext appState,
      List<AbstractColumnType> columns) {

    super(viewModel, container, mainWindow, appState, columns);

    // The placeholder is shown through the table's own placeholder slot.
    placeholder = new TablePlaceholder(table::setPlaceholder, Translations.translate("table.placeholder.noresults"));
    this.tableModel = new TableViewSelection<>(table);

    table.setTabName(container.getName());
    table.setTableMenuButtonVisible(true);
    // Columns are set before any controller exists, so at this point the row cache supplier in
    // setColumns yields null.
    setColumns(container.getColumns());
    table.setSortCallback(container::onSort);
    table.setId(UiIds.tableViewId(TableViewType.LIST, container.getName()));

    table.getStyleClass().add("striped-table");
    // A fixed row height of 20 pixels lets the table lay out rows without measuring each one.
    table.setFixedCellSize(20);

    this.dataSource = new ContextMenuBuilder<>(this.tableModel, () -> "lfa-list", table.getColumnSorter(), sorter);
  }

  public final RowCacheList getDataModel() {
    return dataController.rowList();
  }

  @Override
  protected final void refresh() {
    // The controller is created once and then reused; reset clears the earlier results before the
    // new request.
    if (dataController == null) {
      createDataController();
    }
    dataController.reset();
    dataController.requestColumnTypes(presenter.createRequest(), this::applyColumns);
  }

  @Override
  protected final void onProjectAttached() {
  }

  @Override
  protected final void populate() {
    if (dataController != null) {
      dataController.reset();
      dataController = null;
    }
  }

  @Override
  protected final boolean hasChanges() {
    // Fails if called after populate or before refresh, because the controller is null then.
    return dataController.isLoaded();
  }

  @Override
  protected final void onConfigChanged() {
  }

  @Override
  protected final Node getNode() {
    return table;
  }

  @Override
  public final void load() {
    presenter.exportButton.setVisible(true);
    // The status count is set only when a controller exists. Before the first refresh, the status
    // keeps whatever it last showed.
    if (dataController != null) {
      presenter.setStatus(dataController.rowCache().size());
    }
  }

  @Override
  public final void unload() {
    table.scrollToColumnIndex(0);
  }

  @Override
  protected final void apply(boolean loaded) {
    // Only a loaded result asks the controller for its window of rows, and it does so before the
    // base class applies the state.
    if (loaded) {
      dataController.requestWindow();
    }
    super.apply(loaded);
  }

  private void createDataController() {
    dataController = new ColumnTypeController<>(view, presenter.getColumns(), table);
    // Every change in the cache size updates the status, so the count follows the rows as they
    // arrive.
    dataController.rowCache().sizeProperty().addListener((observable, oldValue, newValue) -> {
      presenter.setStatus(newValue.intValue());
    });
    table.setRows(dataController.rowList());
  }

  private void applyColumns(boolean refresh, List<AbstractColumnType> columns) {
    // An empty column list keeps the current columns and sort, but the loaded state is applied
    // either way.
    if (!columns.isEmpty()) {
      setColumns(columns);
      setColumnTypes(columns);
      applySort(table);
    }
    apply(refresh);
  }

  private void setColumns(List<AbstractColumnType> columns) {
    var columnSet = new ResponseCodesColumns();
    // Both suppliers are read lazily. Columns built before the controller exists can therefore
    // still reach its cache later.
    columnSet.build(columns, tableModel,
        () -> dataController == null ? null : dataController.rowCache(),
        () -> context.projectProperty().get().getConfig().getFrontEndConfig());
    table.setColumnDefs(columnSet);
  }

}
