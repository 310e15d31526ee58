/*
 * Places a list table view in a split pane with a details pane beside it. Each method overridden
 * here forwards to the wrapped list view, except unload, which does nothing, and getNode, which
 * returns the split pane. The superclass is built from the list view's own fields, so both objects
 * share the same view, presenter, model, context and column types. The details pane is added or
 * removed whenever the list placeholder's detail flag changes.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.ColumnSelection;
import uk.co.mivotor.utils.W.h.Refreshable;

public final class SplitPaneView<R extends ApiRequest> extends AbstractTableTab<R> {

  private final AbstractTableTab<R> wrappedView;
  private final Node detailsPane;
  private final SplitPane splitPane = new SplitPane();

  public SplitPaneView(ListTableView<R> listView, Node detailsPane) {
    super(listView.view, listView.presenter, listView.model, listView.context, listView.columnTypes);
    this.wrappedView = listView;
    this.detailsPane = detailsPane;
    // Only the list is added here. The details pane first appears when the detail flag changes to
    // false.
    splitPane.getItems().add(wrappedView.getNode());
    // The details pane is hidden while the list shows its placeholder
    listView.placeholder().detailProperty().addListener((observable, oldValue, newValue) -> {
      // A change to true removes the pane, and a change to false adds it back after the list.
      if (newValue) {
        splitPane.getItems().remove(detailsPane);
      } else {
        splitPane.getItems().add(detailsPane);
      }
    });
  }

  @Override
  public final List<AbstractColumnType> getColumnTypes() {
    return wrappedView.getColumnTypes();
  }

  @Override
  public final Project getProject() {
    return wrappedView.getProject();
  }

  @Override
  public final void load() {
    wrappedView.load();
  }

  @Override
  protected final void populate() {
    wrappedView.populate();
  }

  @Override
  public final void unload() {
  }

  @Override
  protected final boolean hasChanges() {
    return wrappedView.hasChanges();
  }

  @Override
  protected final void refresh() {
    wrappedView.refresh();
  }

  @Override
  protected final Node getNode() {
    return splitPane;
  }

  @Override
  public final ColumnSelection<TableRow> getTableModel() {
    return wrappedView.getTableModel();
  }

  @Override
  public final TablePlaceholder placeholder() {
    return wrappedView.placeholder();
  }

  @Override
  public final void load(MainWindow mainWindow, ProjectContext appState) {
    wrappedView.load(mainWindow, appState);
  }

  @Override
  public final Refreshable getDataSource() {
    return wrappedView.getDataSource();
  }

  @Override
  protected final void onProjectAttached() {
    wrappedView.onProjectAttached();
  }

  @Override
  public final boolean needsReload() {
    return wrappedView.needsReload();
  }

  @Override
  protected final void onConfigChanged() {
    wrappedView.onConfigChanged();
  }

  @Override
  protected final void onProjectDetached() {
    wrappedView.onProjectDetached();
  }
}
