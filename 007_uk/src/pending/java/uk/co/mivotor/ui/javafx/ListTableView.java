package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.scene.Node;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.a.DataController;
import uk.co.mivotor.analyser.project.api.responsecodes.a.DataModel;
import uk.co.mivotor.ui.UiIds;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.ui.javafx.n.RequestHandler;
import uk.co.mivotor.ui.javafx.p.ColumnFactory;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.TableColumnSorter;
import uk.co.mivotor.utils.W.h.a.ColumnStateController;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

/**
 * Flat table view whose rows come from a data controller that exists only between create and hide.
 */
public final class ListTableView<R extends ApiRequest> extends AbstractTableTab<R> {

  private final DataTable<TableRow> table = new DataTable<>();

  private DataController<R> dataController;

  public ListTableView(
      AbstractAnalysisView<R> container,
      RequestHandler<R> viewModel,
      CopyContextMenuFactory<TableRow> sorter,
      MainWindow mainWindow,
      ProjectContext appState,
      List<AbstractColumnType> columns) {

    super(viewModel, container, mainWindow, appState, columns);

    // The placeholder shows its message through the table's own placeholder slot.
    placeholder = new TablePlaceholder(table::setPlaceholder, Translations.translate("table.placeholder.noresults"));
    this.sorter = new TableColumnSorter<>(table);

    table.setKey(container.getKey());
    table.setTableMenuButtonVisible(true);
    // Columns are built before any controller exists; the content supplier then yields null until
    // create.
    setColumns(container.getColumns());
    table.setOnSort(container::sort);
    table.setId(UiIds.tableViewId(TableViewType.LIST, container.getKey()));

    table.getStyleClass().add("striped-table");
    // Fixed cell height of 20 pixels for every row.
    table.setFixedCellSize(20);

    this.controller = new ColumnStateController<>(this.sorter, () -> "lfa-list", table.getModel(), sorter);
  }

  public final DataModel getDataModel() {
    return dataController.getModel();
  }

  @Override
  protected final void onCreate() {
    // The controller is kept across calls and only rebuilt after onHide set it to null.
    if (dataController == null) {
      createDataController();
    }
    dataController.reset();
    // The binding calls applyColumns, which finishes by setting the loaded state.
    dataController.bind(container.getRows(), this::applyColumns);
  }

  @Override
  protected final void onShow() {
  }

  @Override
  protected final void onHide() {
    if (dataController != null) {
      dataController.reset();
      dataController = null;
    }
  }

  @Override
  protected final boolean isLoaded() {
    // Fails if called after onHide or before onCreate, because the controller is null then.
    return dataController.isReady();
  }

  @Override
  protected final void onRefresh() {
  }

  @Override
  protected final Node getNode() {
    return table;
  }

  @Override
  public final void onActivate() {
    container.scrollBar.setVisible(true);
    if (dataController != null) {
      // Pushes the current count at once, since the count listener only fires on changes.
      container.setRowCount(dataController.getContent().getCount().get());
    }
  }

  @Override
  public final void scrollToStart() {
    table.scrollToColumnIndex(0);
  }

  @Override
  protected final void setLoaded(boolean loaded) {
    if (loaded) {
      // Data is refreshed before the base class records the loaded state.
      dataController.refresh();
    }
    super.setLoaded(loaded);
  }

  private void createDataController() {
    dataController = new DataController<>(viewModel, container.getColumns(), table);
    dataController.getContent().getCount().addListener((observable, oldValue, newValue) -> {
      container.setRowCount(newValue.intValue());
    });
    table.setModel(dataController.getModel());
  }

  private void applyColumns(boolean refresh, List<AbstractColumnType> columns) {
    // An empty column list keeps the current columns but still updates the loaded state.
    if (!columns.isEmpty()) {
      setColumns(columns);
      updateColumns(columns);
      updateColumns(table);
    }
    setLoaded(refresh);
  }

  private void setColumns(List<AbstractColumnType> columns) {
    var columnSet = new ColumnFactory();
    columnSet.build(columns, sorter,
        () -> dataController == null ? null : dataController.getContent(),
        () -> appState.projectProperty().get().config().getDefaults());
    table.setColumnSet(columnSet);
  }

}
