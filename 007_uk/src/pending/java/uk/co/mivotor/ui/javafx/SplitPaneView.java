package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnValue;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.Row;
import uk.co.mivotor.ui.javafx.u.AppState;
import uk.co.mivotor.utils.W.h.ColumnSorter;
import uk.co.mivotor.utils.W.h.FilterSource;

/**
 * Wraps a list view and shows it in a split pane beside a details pane; every view operation is
 * forwarded to the wrapped view, and only the node differs.
 */
public final class SplitPaneView<R extends Row> extends BaseView<R> {

  private final BaseView<R> wrappedView;
  private final Node detailsPane;
  private final SplitPane splitPane = new SplitPane();

  public SplitPaneView(ListTableView listView, Node detailsPane) {
    super(listView.viewModel, listView.container, listView.mainWindow, listView.appState, listView.columns);
    this.wrappedView = listView;
    this.detailsPane = detailsPane;
    // The wrapped view is always the first item, so the details pane, when added, sits after it.
    splitPane.getItems().add(wrappedView.getNode());
    // The details pane is hidden while the list shows its placeholder
    listView.getPlaceholder().shownProperty().addListener((observable, oldValue, newValue) -> {
      if (newValue) {
        // Toggled by placeholder visibility: the details pane is removed while the placeholder
        // shows and added back when it hides.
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
  protected final void onShow() {
    wrappedView.onShow();
  }

  @Override
  protected final void onReset() {
    wrappedView.onReset();
  }

  /**
   * Empty on purpose: hiding is not forwarded, so the wrapped view keeps its state while this view
   * is hidden.
   */
  @Override
  protected final void onHide() {
  }

  @Override
  protected final boolean isLoaded() {
    return wrappedView.isLoaded();
  }

  @Override
  protected final void onRefresh() {
    wrappedView.onRefresh();
  }

  @Override
  protected final Node getNode() {
    // Returns the split pane, not the wrapped node, so containers place both panes together.
    return splitPane;
  }

  @Override
  public final ColumnSorter<ColumnValue> getColumnSorter() {
    return wrappedView.getColumnSorter();
  }

  @Override
  public final PlaceholderPane getPlaceholder() {
    return wrappedView.getPlaceholder();
  }

  @Override
  public final void setup(MainWindow mainWindow, AppState appState) {
    wrappedView.setup(mainWindow, appState);
  }

  @Override
  public final FilterSource getFilterSource() {
    return wrappedView.getFilterSource();
  }

  @Override
  protected final void onCreate() {
    wrappedView.onCreate();
  }

  @Override
  public final boolean hasRows() {
    return wrappedView.hasRows();
  }

  @Override
  public final void onActivate() {
    wrappedView.onActivate();
  }

  @Override
  public final void scrollToStart() {
    wrappedView.scrollToStart();
  }
}
