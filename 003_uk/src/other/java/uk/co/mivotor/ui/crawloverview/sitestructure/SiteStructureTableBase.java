/*
 * Configures a multi-selection, cell-selectable TreeTableView of TreeItemData and leaves loading,
 * emptiness checks, sort preparation, depth limits and depth notifications to subclasses. A list
 * of BaseColumn views decides the columns. setCurrentView rebuilds them as a fixed path column
 * followed by the view's own columns, then applies that view's sort order. Depth moves one level
 * at a time through the shared TreeTableExpander, bounded below by 0 and above by
 * maxDepthProperty, and every expansion finishes by re-sorting through resortTable.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import static uk.co.mivotor.seospider.messages.Messages.get;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.seospider.ui.tree.TreeTableExpander;
import uk.co.mivotor.seospider.ui.tree.TreeTableModel;
import uk.co.mivotor.utils.fx.scene.WindowUtils;
import uk.co.mivotor.utils.fx.scene.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;

/** Base class for site structure table implementations, handles tree table creation, depth handling and view initialisation. */
abstract class SiteStructureTableBase {
  /**
   * Must be non-empty, because the constructor takes element 0 as the initial view and get(0)
   * throws on an empty list.
   */
  private final List<BaseColumn> views;
  protected final TreeTableView<TreeItemData> treeTable = new TreeTableView<>();
  /**
   * One bridge is shared by the context menu, the path column's cell factory and every view's
   * columns, so they all see the same selection.
   */
  private TreeTableSelectionBridge<TreeItemData> tableDataBinder = new TreeTableSelectionBridge<>(treeTable);

  /**
   * The same map instance is passed to each view's createColumns, across every view switch.
   */
  private Map<String, Integer> columnSettings = new HashMap<>();

  private BaseColumn currentView;
  /** Manages expanding the tree to the specified depth. */
  final TreeTableExpander<TreeItemData> depthCursor = new TreeTableExpander<>(this::getWindow, 2);

  protected SiteStructureTableBase(BiConsumer<RowSink, List<String>> insertResultsAction, List<BaseColumn> views) {
    this.views = views;
    // Only the view reference is set here; the table has no columns until setCurrentView is
    // called.
    currentView = this.views.get(0);
    treeTable.setId("site_structure_table");
    // Hiding the root makes its children the first visible rows.
    treeTable.setShowRoot(false);
    treeTable.setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);
    treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    treeTable.getSelectionModel().setCellSelectionEnabled(true);
    // Sorting reorders rows, so any existing selection is cleared rather than left on rows that
    // have moved.
    treeTable.setOnSort(e -> treeTable.getSelectionModel().clearSelection());
    TreeTableCopyHandler<TreeItemData> copyHandler = new TreeTableCopyHandler<>(treeTable);
    ContextMenuFactory contextMenuFactory =
        new ContextMenuFactory(
            this::getWindow, new SiteStructureTreeListener(this), depthCursor::getExpansionLevel, insertResultsAction);
    new ContextMenuBuilder<>(tableDataBinder, () -> "site-structure", copyHandler, contextMenuFactory).attach();
    treeTable.setPlaceholder(
        PlaceholderFactory.createPlaceholder(
            get("tableview.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text"));
  }

  /**
   * Does nothing when the tree is empty. Otherwise the old root is dropped first, so populateTree
   * must install a new one.
   */
  final void refreshContents() {
    if (!isTreeEmpty()) {
      treeTable.setRoot(null);
      populateTree();
    }
  }

  final TreeTableView<TreeItemData> getTable() {
    return treeTable;
  }

  /**
   * prepareSort must run before sort; refresh then redraws cells whose content depends on the new
   * order.
   */
  final void resortTable() {
    prepareSort();
    treeTable.sort();
    treeTable.refresh();
  }

  final List<BaseColumn> getViews() {
    return views;
  }

  final void setCurrentView(BaseColumn nextView) {
    currentView = nextView;
    // Columns and sort order are both cleared first so the sort order keeps no column from the
    // previous view.
    treeTable.getColumns().clear();
    treeTable.getSortOrder().clear();

    ObservableList<TreeTableColumn<TreeItemData, ?>> columns = treeTable.getColumns();
    TreeTableColumn<TreeItemData, String> column = new TreeTableColumn<>(get("column.path"));
    // cd.getValue() is the TreeItem and its getValue() is the TreeItemData whose name is
    // displayed.
    column.setCellValueFactory(cd -> new SimpleStringProperty(cd.getValue().getValue().getName()));
    column.setPrefWidth(300);
    column.setSortable(false);
    column.setCellFactory(
        new ColumnCellFactory<>(
                Arrays.asList(
                    new TreeCellDecorator[] {new TreeCellEventBinder<>(), new TreeTableModel()}),
            tableDataBinder)
            .createCellFactory());
    columns.add(column);
    treeTable.getColumns().addAll(nextView.createColumns(columnSettings, tableDataBinder));
    applyCurrentView();
  }

  /**
   * Example: at level 2 with a maximum of 4, this expands to 3, reports 3 to onDepthChanged and
   * returns 3. At level 4 nothing changes and 4 is returned.
   */
  final int increaseDepth() {
    if (depthCursor.getExpansionLevel() < maxDepthProperty().get()) {
      depthCursor.expandToLevel(treeTable.getRoot(), depthCursor.getExpansionLevel() + 1, this::resortTable);
      onDepthChanged(depthCursor.getExpansionLevel());
    }
    return depthCursor.getExpansionLevel();
  }

  /**
   * Level 0 is the floor: at 0 nothing is expanded or reported and 0 is returned.
   */
  final int decreaseDepth() {
    if (depthCursor.getExpansionLevel() != 0) {
      depthCursor.expandToLevel(treeTable.getRoot(), depthCursor.getExpansionLevel() - 1, this::resortTable);
      onDepthChanged(depthCursor.getExpansionLevel());
    }
    return depthCursor.getExpansionLevel();
  }

  final void applyCurrentView() {
    currentView.applySortOrder(treeTable);
  }

  protected Window getWindow() {
    return WindowUtils.windowOf(treeTable);
  }

  /**
   * Must build and set a fresh root, since refreshContents clears the existing one before calling
   * this.
   */
  protected abstract void populateTree();

  protected abstract boolean isTreeEmpty();

  protected abstract void refreshData();

  protected abstract void prepareSort();

  /**
   * Its current value is the upper bound checked by increaseDepth.
   */
  protected abstract IntegerProperty maxDepthProperty();

  protected abstract void onDepthChanged(int depth);

  protected abstract void setBusy(boolean busy);

  protected abstract void setRefreshing(boolean refreshing);
}
