/*
 * Builds and runs a tree table of saved crawls, grouped under nested project folders: crawl rows
 * are leaves, and folder rows are created on demand from each crawl's path list. Two hidden roots
 * are kept, one for the plain listing and one for search results, and search switches the shown
 * root before it reloads. addItem and getOrCreateNode place each crawl under its folder chain and
 * keep each folder's URL count at the maximum of its direct children. The key, double-click,
 * context-menu and drag handlers call through the actions object, so setActions must run before
 * they are used. Rows can be dragged onto folders to move crawls, and a timeline auto-scrolls
 * while the drag is outside the table's edge.
 */
package uk.co.mivotor.ui.dbcrawls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.ReadOnlyLongWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableColumn.SortType;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.dbproject.ProjectDatabase;
import uk.co.mivotor.seospider.dbproject.ProjectPaths;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.ui.dialogs.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.ui.javafx.util.PlaceholderUtils;
import uk.co.mivotor.utils.ui.table.TreeTableSelectionModel;
import uk.co.mivotor.utils.ui.table.contextmenu.TableContextMenu;
import uk.co.mivotor.utils.ui.table.contextmenu.TreeTableViewCopyHandler;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.ui.crawls.CrawlModeFilter2;

public class CrawlTable
{
   final static Logger LOG = LogManager.getLogger(CrawlTable.class);

   /**
    * Key for the drag payload, which holds the source row's index; canDrop rejects any drag whose
    * dragboard lacks it.
    */
   private static final DataFormat ROW_INDEX_FORMAT = new DataFormat("application/x-java-serialized-object");
   final TreeTableView<CrawlNode> treeTable = new TreeTableView<>();
   final CrawlTableOwner owner;
   final ProjectDatabase database;
   /**
    * Root for the normal listing; searchRootItem holds search results. Both stay hidden because
    * showRoot is false.
    */
   private final TreeItem<CrawlNode> rootItem;
   private final TreeItem<CrawlNode> searchRootItem;
   TreeTableColumn<CrawlNode, Number> modifiedColumn;
   private CrawlTableActions actions;

   /**
    * With drag & drop is enabled, there is a requirement to auto scroll if the users reaches
    * extents of the table whilst dragging.
    */
   private Timeline scrollTimeline = new Timeline();
   /**
    * Signed fraction of the scroll bar's 0..1 range added on each timeline tick; positive scrolls
    * down. It is set when a drag leaves the table.
    */
   private double scrollStep = 0.0;

   CrawlTable(final CrawlTableOwner owner, final ProjectDatabase database)
   {
      treeTable.setVisible(false);
      this.owner = owner;
      this.database = database;
      // Must come after database is assigned, because createRootItem calls
      // database.createNameProperty.
      rootItem = createRootItem();
      searchRootItem = createRootItem();
      treeTable.setShowRoot(false);
      treeTable.setId("crawl_table_id");
      treeTable.getStyleClass().add("striped-table");
      treeTable.setPlaceholder(
            PlaceholderUtils.createTextPlaceholder(Messages.translate("dialog.crawls.placeholder.nocrawls"), TextAlignment.LEFT));
      treeTable.setRoot(rootItem);

      final TreeTableColumn<CrawlNode, String> nameColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.name"));
      // Bound to the node's live name property, so renames show without a reload.
      nameColumn.setCellValueFactory((CellDataFeatures<CrawlNode, String> p) -> p.getValue().getValue().nameProperty());
      nameColumn.setCellFactory(c -> new NameCell());
      treeTable.getColumns().add(nameColumn);

      final TreeTableColumn<CrawlNode, String> urlColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.url"));
      // Folder rows show an empty URL and mode. The wrapper is built fresh for each call, so later
      // changes to the crawl do not refresh the cell.
      urlColumn.setCellValueFactory((CellDataFeatures<CrawlNode, String> p) -> new ReadOnlyStringWrapper(
            isCrawlItem(p.getValue()) ? p.getValue().getValue().getCrawl().getUrl() : ""));
      treeTable.getColumns().add(urlColumn);

      final TreeTableColumn<CrawlNode, String> modeColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.mode"));
      modeColumn.setCellValueFactory((CellDataFeatures<CrawlNode, String> p) -> new ReadOnlyStringWrapper(
            isCrawlItem(p.getValue()) ? p.getValue().getValue().getCrawl().getMode().getLocalizedName() : ""));
      treeTable.getColumns().add(modeColumn);

      final TreeTableColumn<CrawlNode, Number> urlsColumn = new TreeTableColumn<>(
            Messages.translate("column.urls"));
      urlsColumn.setCellValueFactory((CellDataFeatures<CrawlNode, Number> p) -> {
         if (isCrawlItem(p.getValue()))
         {
            return new ReadOnlyLongWrapper(p.getValue().getValue().getCrawl().getUrlCount());
         }
         else
         {
            // Folder rows give null, so their count cell is blank even though folders track a URL
            // count through setUrlCount.
            return null;
         }
      });
      urlsColumn.setCellFactory(c -> new UrlCountCell<>());
      treeTable.getColumns().add(urlsColumn);

      final TreeTableColumn<CrawlNode, Number> percentColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.percentcomplete"));
      percentColumn.setCellValueFactory((CellDataFeatures<CrawlNode, Number> p) -> {
         if (isCrawlItem(p.getValue()))
         {
            return new ReadOnlyDoubleWrapper(p.getValue().getValue().getCrawl().getPercentComplete());
         }
         else
         {
            return null;
         }
      });
      percentColumn.setCellFactory(c -> new PercentCell<>());
      treeTable.getColumns().add(percentColumn);

      modifiedColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.modified"));
      // Modified and version are bound properties for folder rows and crawl rows alike.
      modifiedColumn.setCellValueFactory(p -> p.getValue().getValue().modifiedProperty());
      modifiedColumn.setCellFactory(c -> new ModifiedCell());
      modifiedColumn.setSortType(SortType.DESCENDING);
      treeTable.getColumns().add(modifiedColumn);

      final TreeTableColumn<CrawlNode, Number> sizeColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.size"));
      sizeColumn.setCellValueFactory((CellDataFeatures<CrawlNode, Number> p) -> {
         if (isCrawlItem(p.getValue()))
         {
            // A crawl row shows its own size; a folder row shows the sum over its direct children
            // (see sumSize).
            return new ReadOnlyLongWrapper(p.getValue().getValue().getSize());
         }
         else
         {
            return new ReadOnlyLongWrapper(sumSize(p.getValue()));
         }
      });
      sizeColumn.setCellFactory(c -> new SizeCell());
      treeTable.getColumns().add(sizeColumn);

      final TreeTableColumn<CrawlNode, Number> versionColumn = new TreeTableColumn<>(
            Messages.translate("crawlsdialog.column.version"));
      versionColumn.setCellValueFactory(p -> p.getValue().getValue().versionProperty());
      versionColumn.setCellFactory(c -> new VersionCell());
      treeTable.getColumns().add(versionColumn);

      /**
       * Make columns scale to fill the available width
       */
      treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);

      /** Set the max width */
      nameColumn.setMaxWidth(20d * Integer.MAX_VALUE);
      // Multiplying by Integer.MAX_VALUE keeps every cap far above any real width. Under the
      // constrained policy their ratios 20:28:9:8:10:19:6:12 then act as relative width weights.
      urlColumn.setMaxWidth(28d * Integer.MAX_VALUE);
      modeColumn.setMaxWidth(9d * Integer.MAX_VALUE);
      urlsColumn.setMaxWidth(8d * Integer.MAX_VALUE);
      percentColumn.setMaxWidth(10d * Integer.MAX_VALUE);
      modifiedColumn.setMaxWidth(19d * Integer.MAX_VALUE);
      sizeColumn.setMaxWidth(6d * Integer.MAX_VALUE);
      versionColumn.setMaxWidth(12d * Integer.MAX_VALUE);

      /**
       * Align number columns so they look like numbers
       */
      urlsColumn.setStyle("-fx-alignment: CENTER-RIGHT");
      percentColumn.setStyle("-fx-alignment: CENTER-RIGHT");
      sizeColumn.setStyle("-fx-alignment: CENTER-RIGHT");

      /**
       * With drag & drop is enabled, there is a requirement to auto scroll if the users reaches
       * extents of the table whilst dragging.
       */
      scrollTimeline.setCycleCount(Timeline.INDEFINITE);
      // Every 20 ms while running, finds the vertical scroll bar through a CSS lookup and moves it
      // by scrollStep. For example, 50 expanded rows give a step of 0.02, so the full range takes
      // 50 ticks, about one second.
      scrollTimeline.getKeyFrames().add(new KeyFrame(Duration.millis(20), "Scroll", (ActionEvent actionEvent) -> {
         ScrollBar scrollBar = null;
         // The lookup is repeated on each tick. If several vertical bars match, the last one found
         // is used.
         for (final Node node : treeTable.lookupAll(".scroll-bar"))
         {
            if (node instanceof ScrollBar)
            {
               final ScrollBar bar = (ScrollBar) node;
               if (bar.getOrientation() == Orientation.VERTICAL)
               {
                  scrollBar = bar;
               }
            }
         }
         final ScrollBar scrollBarF = scrollBar;
         if (scrollBarF != null)
         {
            // Clamped to 0..1, so at the top or bottom the timeline keeps running without moving.
            scrollBarF.setValue(Math.max(Math.min(scrollBarF.getValue() + scrollStep, 1), 0));
         }
      }));
      treeTable.setOnDragExited((DragEvent event) -> {
         // Leaving with Y above 0 (through the bottom or a side) scrolls down, and leaving above
         // the top scrolls up. The step is one expanded row's share of the range: 40 rows give
         // ±0.025.
         if (event.getY() > 0)
         {
            scrollStep = 1.0 / treeTable.getExpandedItemCount();
         }
         else
         {
            scrollStep = -1.0 / treeTable.getExpandedItemCount();
         }
         scrollTimeline.play();
      });
      treeTable.setOnDragEntered((DragEvent event) -> {
         // Coming back over the table stops scrolling. Ending the drag stops it too, so the
         // timeline does not outlive the drop.
         scrollTimeline.stop();
      });
      treeTable.setOnDragDone((DragEvent event) -> {
         scrollTimeline.stop();
      });

      treeTable.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
         final TreeItem<CrawlNode> selectedItem = treeTable.getSelectionModel().getSelectedItem();
         // Keys act only while at least one item is selected.
         if (selectedItem != null)
         {
            if (event.getCode() == KeyCode.ENTER)
            {
               final ObservableList<TreeItem<CrawlNode>> selectedItems = treeTable.getSelectionModel().getSelectedItems();
               // One selected crawl opens it, and one selected folder with a non-empty path
               // toggles its expansion. Exactly two selected items are compared, and any other
               // count does nothing except consume the key.
               if (selectedItems.size() == 1)
               {
                  TreeItem<CrawlNode> item = selectedItems.get(0);
                  if (isCrawlItem(item))
                  {
                     actions.openCrawl();
                  }
                  else
                  {
                     CrawlNode nodeValue = item.getValue();
                     if (!nodeValue.isCrawl() && nodeValue.getProjectPaths() != null && !nodeValue.getProjectPaths().isEmpty())
                     {
                        item.setExpanded(!item.isExpanded());
                     }
                  }
               }
               else if (selectedItems.size() == 2)
               {
                  actions.compareCrawls();
               }

               event.consume();
            }
            else if (event.getCode() == KeyCode.DELETE || KeyCombinations.getDelete().match(event))
            {
               // Both the plain Delete key and the configured delete combination route to the
               // owner.
               owner.deleteCrawls();
               event.consume();
            }
            else if (KeyCombinations.getExpandAll().match(event))
            {
               // Starts from whichever root is shown, so it acts on search results while a search
               // is active.
               expandNodes(treeTable.getRoot(), ExpandNodes.EXPAND_NODES_TRUE);
               event.consume();
            }
            else if (KeyCombinations.getCollapseAll().match(event))
            {
               expandNodes(treeTable.getRoot(), ExpandNodes.EXPAND_NODES_FALSE);
               event.consume();
            }
         }
      });
   }

   /**
    * Wires everything that depends on actions: the context menu with copy and crawl commands, the
    * per-row mouse and drag handlers, and the selection mode that actions reports.
    */
   final void setActions(final CrawlTableActions actions)
   {
      this.actions = actions;

      final TreeTableSelectionModel tableSelectionModel = new TreeTableSelectionModel(treeTable);
      new TableContextMenu(tableSelectionModel, new TreeTableViewCopyHandler(treeTable),
                           new CrawlContextActions(tableSelectionModel, this.actions, owner, database)).enable();

      treeTable.setRowFactory(tv -> {
         final TreeTableRow<CrawlNode> row = new TreeTableRow<>();
         row.setOnMouseClicked(me -> {
            final TreeItem<CrawlNode> selected = treeTable.getSelectionModel().getSelectedItem();
            // Uses the current selection rather than the clicked row, and opens only when that
            // selection is a crawl.
            if (me.getClickCount() == 2 && selected != null && isCrawlItem(selected))
            {
               actions.openCrawl();
            }
         });

         /**
          * Drag & drop the crawl items around the tree
          */
         row.setOnDragDetected(event -> {
            // Without modify permission the event is not consumed and no drag starts.
            if (CrawlPermissions.canModify(this))
            {
               // only allow moving
               final Dragboard db = row.startDragAndDrop(TransferMode.MOVE);

               //Set the drag view
               db.setDragView(row.snapshot(null, null));

               // Put row index on drag board
               final ClipboardContent cc = new ClipboardContent();
               // Stores the row index, not the item. canDrop maps it back with getTreeItem, so it
               // is valid only while the rows keep their positions.
               cc.put(ROW_INDEX_FORMAT, row.getIndex());
               db.setContent(cc);

               event.consume();
            }
         });
         row.setOnDragOver(me -> {
            if (canDrop(me.getDragboard(), row))
            {
               // The drag began with MOVE only, so accepting COPY_OR_MOVE still leaves MOVE as the
               // only common mode.
               me.acceptTransferModes(TransferMode.COPY_OR_MOVE);
               me.consume();
            }
         });
         row.setOnDragDropped(me -> {
            if (canDrop(me.getDragboard(), row))
            {
               // Only the destination folder's path is passed to the owner; the dragged row index
               // is not used here. A drop on blank space targets the root, whose path is empty.
               final List<String> destProjectPaths = targetItem(row).getValue().getProjectPaths();
               UserEventLogger.logUserDragTo("1 or more crawls",
                                             String.format("dest projectPath '%s'",
                                                           ProjectPaths.describe(destProjectPaths)));
               owner.moveCrawls(destProjectPaths);
               me.setDropCompleted(true);
               me.consume();
            }
         });

         return row;
      });

      treeTable.getSelectionModel().setSelectionMode(this.actions.getSelectionMode());
   }

   final void reload(final Set<CrawlModeFilter2> mode, final Callback callback)
   {
      // An empty filter set is replaced by {ALL}. The pattern is empty and folders are collapsed,
      // unlike search, which expands them.
      loadCrawls("", ExpandNodes.EXPAND_NODES_FALSE, mode.isEmpty() ? Set.of(CrawlModeFilter2.ALL) : mode, callback);
   }

   final TreeTableView<CrawlNode> getTable()
   {
      return this.treeTable;
   }

   /**
    * Gets a node for the crawl project path. Create nodes for the project path if they don't
    * exist.
    */
   TreeItem<CrawlNode> getOrCreateNode(final List<String> crawlProjectPath)
   {
      // Walks the path from the shown root one name at a time, matching only folder children and
      // taking the first with that name. A missing folder is created with its full path. For
      // example, ["A","B"] finds or creates A under the root, then B under A, with paths [A] and
      // [A,B]. An empty list returns the root itself.
      TreeItem<CrawlNode> node = treeTable.getRoot(), parent;
      for (int i = 0; i < crawlProjectPath.size(); i++)
      {
         final String child = crawlProjectPath.get(i);
         parent = node;
         final List<TreeItem<CrawlNode>> collection = node.getChildren();
         final Optional<TreeItem<CrawlNode>> optional = collection.stream().filter((TreeItem<CrawlNode> p) -> {
            final boolean project = !isCrawlItem(p);
            return project;
         }).filter((TreeItem<CrawlNode> p2) -> {
            return p2.getValue().getName().equals(child);
         }).findFirst();

         // if this node doesn't exist
         if (!optional.isPresent())
         {
            // Create node
            node = new TreeItem<>(new CrawlNode(database.createNameProperty(), newPath(parent, child)));
            // add new node to it's parent
            parent.getChildren().add(node);
         }
         else
         {
            // else it already exists so chooses the node
            node = optional.get();
         }
         // Every folder on the path is expanded, including existing ones, so an added crawl's
         // folder chain becomes visible.
         node.setExpanded(true);
      }
      return node;
   }

   /**
    * Remove the crawl item and update the URL count of its parent
    */
   void removeItem(TreeItem<CrawlNode> crawl)
   {
      // After removal, the parent's URL count becomes the maximum of its remaining children, or 0
      // if none remain. For example, children at 120 and 40 with 120 removed leave 40. Only the
      // direct parent is updated.
      final TreeItem<CrawlNode> parent = crawl.getParent();
      parent.getChildren().remove(crawl);

      /** Work out new max URL count of the parent node */
      long max = 0;
      if (!parent.getChildren().isEmpty())
      {
         max = parent.getChildren().stream().map(s -> s.getValue().getUrlCount()).max(Long::compare).orElse(0L);
      }
      parent.getValue().setUrlCount(max);
   }

   final void removeItems(final List<TreeItem<CrawlNode>> crawls)
   {
      // Items are removed in list order, and each removal recomputes its own parent's count.
      crawls.forEach(this::removeItem);
   }

   void addItem(TreeItem<CrawlNode> crawl)
   {
      // Add it to the correct place in the tree, creating projects for the path if necessary
      final TreeItem<CrawlNode> parent = getOrCreateNode(crawl.getValue().getCrawl().getPath());

      // Update the URL count of the parent item
      if (parent.getValue().getUrlCount() < crawl.getValue().getUrlCount())
      {
         parent.getValue().setUrlCount(crawl.getValue().getUrlCount());
      }
      parent.getChildren().add(crawl);
   }

   final void addItems(List<TreeItem<CrawlNode>> allNew)
   {
      allNew.forEach(this::addItem);
   }

   final void clearSelection()
   {
      treeTable.getSelectionModel().clearSelection();
   }

   final void search(final String searchText, final Set<CrawlModeFilter2> mode, final Callback callback)
   {
      // Selection is cleared before switching roots, since the selected items belong to the tree
      // being hidden.
      treeTable.getSelectionModel().clearSelection();
      // Empty search text returns to the main root; otherwise results load into the separate
      // search root.
      treeTable.setRoot(searchText.isEmpty() ? rootItem : searchRootItem);
      loadCrawls(searchText, ExpandNodes.EXPAND_NODES_TRUE, mode, callback);
   }

   private TreeItem<CrawlNode> createRootItem()
   {
      // Root of the tree, with an empty path. It is expanded so its children show while the root
      // row itself is hidden.
      final TreeItem<CrawlNode> rootItem = new TreeItem<>(new CrawlNode(database.createNameProperty(),
                                                                        Collections.emptyList()));
      rootItem.setExpanded(true);
      return rootItem;
   }

   private static boolean isCrawlItem(final TreeItem<CrawlNode> node)
   {
      // Separates crawl leaves from project folders; the column factories and drag checks all rely
      // on it.
      return node.getValue().isCrawl();
   }

   private static long sumSize(final TreeItem<CrawlNode> node)
   {
      // Only direct children are summed. A nested folder adds its own getSize value, not the total
      // shown in its cell.
      long sum = 0L;
      for (final var item : node.getChildren())
      {
         sum += item.getValue().getSize();
      }

      return sum;
   }

   private void loadCrawls(final String pattern, final ExpandNodes expand, final Set<CrawlModeFilter2> modeFilter,
                           final Callback callback)
   {
      // The progress dialog opens before loading starts. The loader's completion closes it and
      // only then runs the caller's callback.
      final ProgressDialog dlg = new ProgressDialog(JavaFXHelpers.getWindow(treeTable), Messages.translate(
            "dialog.crawls.loading.progress.title"));
      final String progressMessage = Messages.translate("dialog.crawls.loading.progress");
      dlg.show(new Progress(progressMessage));
      final CrawlLoader crawlLoader = new CrawlLoader(this);
      // Each progress report becomes a fraction update that keeps the same message.
      crawlLoader.load(pattern, expand, modeFilter, progress -> dlg.updateProgress(new Progress(progress.floatValue(),
                                                                                               progressMessage)),
                       () -> {
                          dlg.close();
                          callback.call();
                       });
   }

   private static List<String> newPath(final TreeItem<CrawlNode> node, final String child)
   {
      // Collects names from the node up to the top, drops the last one (the root), reverses the
      // rest, then appends the child. For example, with B under A under the root, adding C gives
      // [B,A,root], then [B,A], then [A,B], then [A,B,C]. The node must be attached to the root,
      // or a real name gets dropped instead.
      final List<String> newPath = new ArrayList<>();
      TreeItem<CrawlNode> tmpNode = node;
      while (tmpNode != null)
      {
         newPath.add(tmpNode.getValue().getName());
         tmpNode = tmpNode.getParent();
      }

      /** Remove artificial root item */
      newPath.remove(newPath.size() - 1);
      Collections.reverse(newPath);

      newPath.add(child);
      return newPath;
   }

   /**
    * Whether the crawl can be dropped onto the target item
    */
   private boolean canDrop(final Dragboard dragboard, final TreeTableRow<CrawlNode> row)
   {
      /**
       * You can only drop rows within the crawls treetable.
       */
      boolean result = false;
      // Needs both the row-index payload and modify permission; otherwise result stays false.
      if (dragboard.hasContent(ROW_INDEX_FORMAT) && CrawlPermissions.canModify(this))
      {
         // Check that we aren't dropping onto the source row
         final int rowIndex = (Integer) dragboard.getContent(ROW_INDEX_FORMAT);
         // Dropping a row onto itself is rejected.
         if (row.getIndex() != rowIndex)
         {
            final TreeItem<CrawlNode> source = treeTable.getTreeItem(rowIndex);
            if (source != null)
            {
               final TreeItem<CrawlNode> target = targetItem(row);
               // The target must be a folder or the root, and not the source's current parent,
               // since a move within the same folder changes nothing. Only the dragged row is
               // checked.
               result = !isCrawlItem(target) && !(source.getParent() == target);
            }
            else
            {
               // The stored index no longer maps to an item, so the drop is refused and logged.
               LOG.warn("Got null source for tree item");
            }
         }
      }
      return result;
   }

   /**
    * Get the TreeItem that is the target of the move
    */
   private TreeItem<CrawlNode> targetItem(final TreeTableRow<CrawlNode> row)
   {
      // Empty rows below the data map to the root, so a drop on blank space moves crawls to the
      // top level.
      TreeItem<CrawlNode> target = treeTable.getRoot();
      if (!row.isEmpty())
      {
         target = row.getTreeItem();
      }
      return target;
   }

   final void expandNodes(final TreeItem<CrawlNode> root, final ExpandNodes expand)
   {
      // Recurses through folders only: null and crawl leaves stop it. The shown root is never
      // collapsed, so its children stay visible.
      if (root != null && !root.getValue().isCrawl())
      {
         if (root != treeTable.getRoot())
         {
            root.setExpanded(expand == ExpandNodes.EXPAND_NODES_TRUE);
         }
         root.getChildren().forEach(child -> {
            expandNodes(child, expand);
         });
      }
   }

}
