/*
 * Shows the URL tree in a pane built on a tree table with multiple selection and cell selection.
 * It adds a path column and a URL count column to the columns built from descriptors, and it loads
 * rows through a tree loader when a query runs. createControl must run before configure, because
 * configure needs the table to build the loader, the selection model and the context menu;
 * afterConfigure then attaches the selection tracker. A suspend flag is suspended on mouse press
 * and resumed on release or when focus returns, and refreshStatus only rebuilds while that flag is
 * active.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.ChildCountColumn;
import seo.spider.columndata.PathColumn;
import seo.spider.ui.ChartItemSource;
import seo.spider.ui.RowNumberedTreeModel;
import seo.spider.ui.table.SuspendFlag;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.ui.tableview.AbstractTableViewPane;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.ui.tableview.columns.TableColumnFactory;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.menu.context.TreeContextMenuHandler;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.V.table.TreeTableTextUpdater;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.table.sort.ColumnSortBase;
import uk.co.mivotor.utils.ui.table.adapter.SortableTableAdapter;
import uk.co.mivotor.utils.ui.table.adapter.TreeTableViewAdapter;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.seospider.ui.treetable.TreeExpander;
import uk.co.mivotor.seospider.ui.treetable.TreeItemCallbackImpl;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.seospider.ui.treetable.TreeTableLoader;

public final class TreeTablePane extends AbstractTableViewPane {

   /**
    * The tracker is built with this pane in the constructor, but its listeners reach the table
    * only when afterConfigure applies it.
    */
   private final SelectionTracker selectionTracker;
   /**
    * SelectionTracker reaches this field directly, which is why it is package-visible; it stays
    * null until createControl runs.
    */
   TreeTableView<TreeItemData> treeTable;
   private TreeTableSelectionModel<TreeItemData> dataModel;
   /**
    * This expander is shared with TreeOperations and the context menu handler.
    */
   final TreeExpander<TreeItemData> rowLoader;
   /**
    * This field is set in configure, so getItemCount, refreshStatus and runQuery throw a
    * NullPointerException if called before then.
    */
   TreeTableLoader treeBuilder;
   /**
    * Suspended while a mouse button is held on the table and resumed on release or when focus
    * returns; refreshStatus does nothing unless the flag reports active.
    */
   final SuspendFlag focusState;

   public TreeTablePane(TableFooter model, VoidCallback refresh) {
      super(model,refresh);
      this.selectionTracker = new SelectionTracker(this);
      this.focusState = new SuspendFlag();
      // The window is looked up each time it is needed, from whatever table is set at that moment.
      this.rowLoader = new TreeExpander<TreeItemData>(
            () -> WindowUtils.windowOf(treeTable),
            5
      );
   }

   @Override
   public void onInit() {
   }

   @Override
   public int getSelectedIndex() {
      return model.getViewInfo().size();
   }

   @Override
   public int getItemCount() {
      return treeBuilder.getCount();
   }

   @Override
   public List<AbstractColumnData> getColumnsData() {
      // Column lists belong to the JavaFX scene, so calls from any other thread are rejected with
      // IllegalStateException.
      if (!Platform.isFxApplicationThread()) {
         throw new IllegalStateException("Must be on FX Thread");
      }
      // The path and URL count columns are left out by type, and distinct keeps one copy of equal
      // descriptors shown in more than one column.
      return this.treeTable.getVisibleLeafColumns()
            .stream()
            .map(c -> (AbstractColumnData) c.getUserData())
            .filter(c -> !(c instanceof PathColumn))
            .filter(c -> !(c instanceof ChildCountColumn))
            .distinct()
            .toList();
   }

   @Override
   public void refreshStatus(boolean dirty) {
      // This call drops a refresh that arrives while not dirty or while a mouse press holds the
      // flag suspended.
      if(!dirty){
         return;
      }
      if(!focusState.isActive()){
         return;
      }
      // A pane hidden since the last rebuild first gets its placeholder and cells refreshed
      // through onHide2, and clearing the flag makes that happen only once.
      if (isHidden) {
         onHide2();
         isHidden = false;
      }
      treeBuilder.reset();
      // The count is read after the reset, so the label shows the rebuilt total formatted for
      // display.
      model.getTotalLabel().setText(NumberFormat.USER.format(treeBuilder.getCount()));
   }

   @Override
   public ChartItemSource getColumnSettings() {
      // Export names are taken from all visible leaf columns in display order, including the path
      // and count columns that getColumnsData leaves out.
      List<String> values = treeTable.getVisibleLeafColumns().stream()
            .map(c -> ((AbstractColumnData) c.getUserData()).getExportName2())
            .toList();
      return new RowNumberedTreeModel<>(treeTable, values);
   }

   @Override
   public List<AbstractLink> getSelectedData() {
      // Null items and items with no link are both dropped, so the list holds only real links.
      return dataModel.getSelectedItems2().stream()
            .filter(Objects::nonNull)
            .map(TreeItemData::getSpiderUrl)
            .filter(Objects::nonNull)
            .toList();
   }

   @Override
   public AbstractTableDragSelector<?> getDataModel() {
      return dataModel;
   }

   @Override
   protected void onShow() {
      // The placeholder depends on the view title, the refresh mode key and the results, so it is
      // built again each time the pane is shown.
      String message = SeoElementFilterResults.getPlaceholder(
            model.getViewInfo().getTitle(), model.getRefreshMode().getKey(), model.getResults()
      );
      this.treeTable.setPlaceholder(
            PlaceholderFactory.create(
                  message, TextAlignment.CENTER, "placeholder_text"
            )
      );
   }

   @Override
   protected void onHide2() {
      // Reuses onShow to rebuild the placeholder, then refreshes the table so its cells are drawn
      // again.
      onShow();
      this.treeTable.refresh();
   }

   @Override
   protected void onClear() {
      // onClear can run before createControl has made a table, and then there is nothing to clear.
      if (this.treeTable == null) {
         return;
      }
      this.selectionTracker.removeFromSelection();
      final TreeItem<TreeItemData> root = this.treeTable.getRoot();
      if (root != null) {
         // Only the children are removed; the root itself stays set on the table.
         root.getChildren().clear();
      }
   }

   @Override
   protected Control createControl(final Node parent) {
      this.treeTable = new TreeTableView<>();
      // A fixed row height of 20 lets the table lay out rows without measuring each cell.
      this.treeTable.setFixedCellSize(20.0);
      // Event filters run before the cells' own handlers, so the flag stays suspended for the
      // whole press-to-release span, including drags.
      this.treeTable.addEventFilter(
            MouseEvent.MOUSE_PRESSED, e -> this.focusState.suspend()
      );
      this.treeTable.addEventFilter(
            MouseEvent.MOUSE_RELEASED, e -> this.focusState.resume()
      );
      this.treeTable.setId(
            ElementIds.masterTab(model.getLocalizedName())
      );
      this.treeTable.getStyleClass().add("striped-table");
      // With the root hidden, its children appear as the top-level rows.
      this.treeTable.setShowRoot(false);
      this.treeTable.getSelectionModel().setSelectionMode(
            SelectionMode.MULTIPLE
      );
      // With cell selection on, the selected-cells list is what SelectionTracker counts.
      this.treeTable.getSelectionModel().setCellSelectionEnabled(true);
      this.treeTable.setTableMenuButtonVisible(true);
      // Sorting moves rows, so the selection is cleared instead of being left on cells that are
      // now somewhere else.
      this.treeTable.setOnSort(e -> this.treeTable.getSelectionModel()
            .clearSelection());
      return this.treeTable;
   }

   @Override
   protected void configure(final Node node,
                            final UrlListView scope,
                            final Supplier<List<AbstractLink>> hb
   ) {
      // This needs treeTable, so createControl must already have run; the window comes from the
      // parent node.
      this.treeBuilder = new TreeTableLoader(
            WindowUtils.windowOf(node), scope, this.treeTable
      );
      // The total reads 0 until a rebuild writes the loader's count.
      this.model.getTotalLabel().setText("0");
      // Built here because it wraps the table; ColumnFactory and the cell factories take this
      // instance, so they must be created after this line runs.
      this.dataModel = new TreeTableSelectionModel<>(this.treeTable);
      // The handler looks up its window each time it needs it and expands rows through the shared
      // rowLoader.
      TreeContextMenuHandler contextMenuHandler = new TreeContextMenuHandler(
            ()->WindowUtils.windowOf(this.treeTable),
            model,
            new TreeItemCallbackImpl(this), rowLoader::expandAll
      );
      new ContextMenuBuilder<>(
            this.dataModel,
            hb,
            new TreeTableCopyHandler<>(this.treeTable),
            contextMenuHandler

      ).attach();

   }

   @Override
   protected void afterConfigure() {
      // Runs after configure, once the table and its selection model exist.
      this.selectionTracker.applyToSelection();
   }

   @Override
   protected void runQuery(final Query<AbstractLink> query, final IntConsumer callback) {
      this.treeBuilder.loadTree(query, callback);
   }

   @Override
   protected List<AbstractColumnData> getSelectedItems() {
      // Unlike getColumnsData, this takes every top-level column, hidden ones included, along with
      // the path and count columns.
      return treeTable.getColumns().stream()
            .map(c -> (AbstractColumnData) c.getUserData())
            .toList();
   }

   @Override
   protected List<AbstractColumnData> getDefaultColumns() {
      // These match the descriptor types that getExtraColumns stores as user data on its two
      // columns.
      return List.of(new PathColumn(), new ChildCountColumn());
   }

   @Override
   protected List<TreeTableColumn<TreeItemData, ?>> getExtraColumns() {
      final TreeTableColumn<TreeItemData, String> path =
            new TreeTableColumn<TreeItemData, String>(Messages.translate("column.path"));
      // The path column shows each item's own path component, not a value fetched from a link.
      path.setCellValueFactory(p -> new SimpleStringProperty(
            p.getValue().getValue().getPathComponent())
      );
      final PathColumn pathColumn = new PathColumn();
      path.setUserData(pathColumn);
      path.setPrefWidth(pathColumn.getWidth());
      path.setCellFactory(
            new ColumnCellFactory<TreeItemData, String>(
                  Arrays.asList(new TreeCellEventBinder<>(), new PathCellDecorator()),
                  this.dataModel
            ).createCellFactory()
      );
      final TreeTableColumn<TreeItemData, Integer> urls =
            new TreeTableColumn<>(Messages.translate("column.urls"));
      // The raw cast lets the item's total property serve as the Integer cell value.
      urls.setCellValueFactory(c -> (ObservableValue) c.getValue().getValue().totalProperty());
      ChildCountColumn childCount = new ChildCountColumn();
      urls.setUserData(childCount);
      urls.setPrefWidth(childCount.getWidth());
      // The decorators follow ColumnFactory's order, event binding first and then text from
      // computeValue, but with no target mappings.
      List<TreeCellDecorator<TreeItemData, Integer>> mappers = new ArrayList<>();
      mappers.add(new TreeCellEventBinder<>());
      mappers.add(new TreeTableTextUpdater(childCount::computeValue));
      urls.setCellFactory(
            new ColumnCellFactory<TreeItemData, Integer>(
                  mappers,
                  this.dataModel
            ).createCellFactory()
      );
      // The count is right-aligned in the same way ColumnFactory aligns numeric columns.
      urls.setStyle("-fx-alignment: CENTER-RIGHT");

      return List.of(path, urls);
   }

   @Override
   protected String getTableId() {
      return "tree";
   }

   /**
    * Walks down from the root, matching one path component per level and expanding each parent
    * where a child matches; the first matching child wins. A component with no match is skipped
    * and the search goes on from the same node, so for the path a, x, b with x absent, the walk
    * ends at b if b is a child of a. The node the walk ends on is scrolled to and becomes the only
    * selection; an empty path leaves the walk at the table root.
    */
   public void toCells(final List<String> path) {

      TreeItem<TreeItemData> root = this.treeTable.getRoot();

      for(final String item : path){
         for(final TreeItem<TreeItemData> it : root.getChildren()){
            if(item.equals(it.getValue().getPathComponent())){
               root.setExpanded(true);
               root = it;
               break;
            }
         }
      }

      this.treeTable.getSelectionModel().clearSelection();
      this.treeTable.scrollTo(this.treeTable.getRow(root));
      this.treeTable.getSelectionModel().select(root);
   }

   @Override
   protected ColumnSortBase createTable(
         SortableTableAdapter columnModel,
         List<AbstractColumnData> defaultColumns,
         final String tableId) {
      // The casts rely on createColumnModel and createCellFactory having produced a
      // TreeTableViewAdapter and a ColumnFactory.
      return new TreeTableAdapter(model,
            (TreeTableViewAdapter<TreeItemData>) getColumnModel(),
            (ColumnFactory) getCellFactory(),
            defaultColumns,
            tableId
      );
   }

   @Override
   protected TableColumnFactory createCellFactory() {
      // The factory keeps whatever dataModel holds when this runs, so cells share the table's
      // selection model only if configure has already run.
      return new ColumnFactory(dataModel);
   }

   @Override
   protected SortableTableAdapter createColumnModel() {
      return new TreeTableViewAdapter<TreeItemData>(this.treeTable);
   }
}
