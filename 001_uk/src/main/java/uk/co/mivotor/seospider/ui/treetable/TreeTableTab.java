/*
 * Shows crawled URLs as a path tree in a TreeTableView with a path column and a child count
 * column. The base class drives the lifecycle: createControl builds the table, then configure
 * creates the loader, selection model and context menu. Searches call runSearch, which hands the
 * query to the loader. A SuspendFlag that a mouse press suspends and a release resumes is what
 * canUpdate and setActive test. toColumns moves to a path by name and selects it.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;

import seo.spider.ui.ChartItemSource;
import seo.spider.ui.table.SuspendFlag;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.ui.tableview.BaseTableView;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.menus.context.TreeContextMenu;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TextCellUpdater;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.m.columns.AbstractColumnManager;
import uk.co.mivotor.utils.columns.table.TableAdapter;
import uk.co.mivotor.utils.columns.table.TreeTableViewAdapter;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.progress.Action;

public final class TreeTableTab extends BaseTableView {
   private final SelectionTracker treeActions = new SelectionTracker(this);
   /**
    * Created in configure; callers such as getItemCount assume configure has already run.
    */
   TreeTableLoader loader;
   private TreeTableSelectionModel<TreeItemData> treeModel;
   final TreeExpander<TreeItemData> expander;
   TreeTableView<TreeItemData> treeTable;
   final SuspendFlag loadingIndicator = new SuspendFlag();

   public TreeTableTab(TableFooter footer, Action onChanged) {
      super(footer, onChanged);
      // The window is looked up lazily because treeTable is still null when the constructor runs;
      // 5 is the initial level.
      this.expander = new TreeExpander(() -> {
         return FxThreads.findOwnerWindow(this.treeTable);
      }, 5);
   }

   @Override
   public final void activate() {
   }

   @Override
   public final int getRowCount() {
      // Rows come from the footer's view info, whereas items come from the loader's count.
      return this.footer.getViewInfo().size();
   }

   @Override
   public final int getItemCount() {
      return this.loader.getCount();
   }

   @Override
   public final Stream<FieldId> streamItems() {
      return this.treeTable.getVisibleLeafColumns().stream().map((column) -> {
         return (FieldId)column.getUserData();
      });
   }

   @Override
   public final void setActive(boolean value) {
      this.setSelectionActive(value);
      // Runs only when activated with the flag active: a paused tab first refreshes its
      // placeholder and rows and clears the pause, then tries an update and refreshes the count
      // label.
      if (value && this.loadingIndicator.isActive()) {
         if (this.updatesPaused) {
            this.refreshView();
            this.updatesPaused = false;
         }

         this.tryUpdate();
         this.footer.getCountLabel().setText(formatCount(this.loader.getCount()));
      }

   }

   @Override
   public final ChartItemSource createChartSource(RuleBuilder rb) {
      return new ColumnNameList(this.treeTable, rb);
   }

   @Override
   public final List<AbstractLink> getSelectedData() {
      // Drops null selected entries and entries with no spider URL, so the result holds only
      // links.
      return this.treeModel.getSelectedItems2().stream().filter(Objects::nonNull).map(TreeItemData::getSpiderUrl).filter(Objects::nonNull).toList();
   }

   @Override
   public final AbstractTableDragSelector<?> getDataSource() {
      return this.treeModel;
   }

   @Override
   protected final void prepareUpdate() {
      // The placeholder text depends on the footer's filter key, the diff side of its refresh mode
      // and its results.
      String text = SeoElementFilterResults.getPlaceholder(this.footer.getViewInfo().getFilterKey(), this.footer.getRefreshMode().getDiffSide(), this.footer.getResults());
      this.treeTable.setPlaceholder(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
   }

   @Override
   protected final void refreshView() {
      this.prepareUpdate();
      this.treeTable.refresh();
   }

   @Override
   protected final void stopUpdates() {
      // treeTable is null until createControl runs, hence the guard.
      if (this.treeTable != null) {
         this.treeActions.removeFromSelection();
         TreeItem<TreeItemData> root = this.treeTable.getRoot();
         if (root != null) {
            // Emptying the shown root means the next loadTree finds no children and rebuilds that
            // tree.
            root.getChildren().clear();
         }
      }

   }

   @Override
   protected final void onStop() {
      if (this.treeTable != null) {
         this.treeActions.removeFromSelection();
      }

   }

   @Override
   protected final boolean canUpdate() {
      return this.loadingIndicator.isActive();
   }

   @Override
   protected final void performUpdate() {
      // Runs each tree controller's pending work.
      this.loader.reset();
   }

   @Override
   protected final Control createControl(Node componentList) {
      this.treeTable = new TreeTableView();
      // A fixed row height of 20 lets the table skip measuring each row.
      this.treeTable.setFixedCellSize(20.0D);
      this.treeTable.addEventFilter(MouseEvent.MOUSE_PRESSED, (e) -> {
         this.loadingIndicator.suspend();
      });
      this.treeTable.addEventFilter(MouseEvent.MOUSE_RELEASED, (e) -> {
         this.loadingIndicator.resume();
      });
      this.treeTable.setId(ElementIds.masterListTableView(this.footer.getLocalizedName()));
      this.treeTable.getStyleClass().add("striped-table");
      // The root is hidden so its children appear as top-level rows.
      this.treeTable.setShowRoot(false);
      this.treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
      this.treeTable.getSelectionModel().setCellSelectionEnabled(true);
      this.treeTable.setTableMenuButtonVisible(true);
      // Any sort clears the selection, so no cells stay selected after the rows reorder.
      this.treeTable.setOnSort((e) -> {
         this.treeTable.getSelectionModel().clearSelection();
      });
      return this.treeTable;
   }

   @Override
   protected final void configure(Node componentList, UrlListView source, Supplier superSpecialHook) {
      // Uses treeTable, so createControl must already have run; the owner window is found from the
      // component list.
      this.loader = new TreeTableLoader(FxThreads.findOwnerWindow(componentList), source, this.treeTable);
      this.footer.getCountLabel().setText("0");
      // getDefaultColumns and buildColumnFactory pass treeModel on, so they depend on this
      // assignment.
      this.treeModel = new TreeTableSelectionModel(this.treeTable);
      TreeContextMenu contextMenu = new TreeContextMenu(() -> {
         return FxThreads.findOwnerWindow(this.treeTable);
      }, this.footer, new TreeItemCallbackImpl(this), this.expander::collapseAll);
      (new ContextMenuBuilder(this.treeModel, superSpecialHook, new TreeTableCopyHandler(this.treeTable), contextMenu)).install();
   }

   @Override
   protected final void onConfigured() {
      this.treeActions.applyToSelection();
   }

   @Override
   protected final void runSearch(Query query, IntConsumer onComplete) {
      this.loader.loadTree(query, onComplete);
   }

   @Override
   protected final List<TreeTableColumn<TreeItemData, ?>> getDefaultColumns() {
      TreeTableColumn<TreeItemData, String> pathColumn = new TreeTableColumn(PathColumn.pathTitle);
      pathColumn.setCellValueFactory((e) -> {
         // The path column shows each node's name; its FieldId user data is what streamItems and
         // the data model read back.
         return new SimpleStringProperty(e.getValue().getValue().getName());
      });
      pathColumn.setCellFactory((new CellFactoryBuilder(() -> {
         return List.of(new SelectionEventBinder(), new TreeLabelProvider());
      }, this.treeModel)).build());
      pathColumn.setUserData(PathColumn.PATH_COLUMN);
      pathColumn.setPrefWidth(400.0D);
      TreeTableColumn<TreeItemData, Integer> totalColumn = new TreeTableColumn(ChildCountColumn.childCountTitle);
      totalColumn.setCellValueFactory((e) -> {
         // The count column binds to the node's total property, boxed so that the column type is
         // Integer.
         return e.getValue().getValue().totalProperty().asObject();
      });
      totalColumn.setCellFactory((new CellFactoryBuilder(() -> {
         return List.of(new SelectionEventBinder(), new TextCellUpdater(Objects::toString));
      }, this.treeModel)).build());
      // Right-aligned and kept narrow to suit numbers.
      totalColumn.setStyle("-fx-alignment: CENTER-RIGHT");
      totalColumn.setUserData(ChildCountColumn.CHILD_COUNT_COLUMN);
      totalColumn.setPrefWidth(60.0D);
      return List.of(pathColumn, totalColumn);
   }

   @Override
   protected final String getTableKey() {
      return "tree";
   }

   // Walks down the tree following the given path components, expanding each matched level, and selects the deepest match
   public final void toColumns(List<String> pathComponents) {
      TreeItem<TreeItemData> root = this.treeTable.getRoot();

      int i;
      components:
      for(i = 0; i < pathComponents.size(); ++i) {
         Iterator children = root.getChildren().iterator();

         while(true) {
            TreeItem child;
            do {
               if (!children.hasNext()) {
                  // When no child matches a component, that component is skipped and the next one
                  // is matched under the same node: for a, x, b with no x under a, b is looked up
                  // under a.
                  continue components;
               }

               child = (TreeItem)children.next();
            } while(!pathComponents.get(i).equals(((TreeItemData)child.getValue()).getName()));

            // The parent is expanded before descending so the matched child becomes a visible row.
            root.setExpanded(true);
            root = child;
            break;
         }
      }

      this.treeTable.getSelectionModel().clearSelection();
      // If nothing matched, root is still the hidden tree root, and that is what gets scrolled to
      // and selected.
      this.treeTable.scrollTo(this.treeTable.getRow(root));
      this.treeTable.getSelectionModel().select(root);
   }

   @Override
   protected final AbstractColumnManager buildColumnManager(TableAdapter table, RuleBuilder rb, String suffix) {
      // The column data and factory built by the two methods below are cast to their tree-specific
      // types.
      return new TreeTableDataModel((TreeTableViewAdapter)this.getColumnData(), (TreeColumnBuilder)this.getColumnFactory(), rb, suffix);
   }

   @Override
   protected final ColumnFactory buildColumnFactory() {
      return new TreeColumnBuilder(this.treeModel);
   }

   @Override
   protected final TableAdapter buildColumnData() {
      return new TreeTableViewAdapter(this.treeTable);
   }
}
