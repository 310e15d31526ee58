/*
 * Builds and drives a JavaFX tree table of crawls grouped under project folders, keeping one full
 * tree and a second tree that is swapped in while a filter is applied. The constructor sets up the
 * columns, a timer that auto-scrolls during drags, and the keyboard handling. bindModel must then
 * run to install the action handler, context menu, row mouse and drag handlers and the selection
 * mode, because the key handler already calls that handler. refresh and applyFilter reload rows
 * through CrawlsTableLoader behind a cancellable progress dialog. The folder lookup, removal and
 * move helpers keep each parent's total size tied to its children's total sizes.
 */
package uk.co.mivotor.ui.crawls;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.ReadOnlyLongWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.project.ProjectPath;
import uk.co.mivotor.seospider.project.ProjectPathRegistry;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.log.Logger2;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.controls.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.utils.Progress;

/**
 * TableView for Crawls
 *
 */
public class CrawlTable {

    /**
     * Used only to warn when a dragged row index no longer maps to a tree item.
     */
    static final Logger logger = LogManager.getLogger(CrawlTable.class);

    /**
     * Format under which a drag carries just the source row index, not the item; canDrop reads it
     * back as an Integer.
     */
    private static final DataFormat dragFormat = new DataFormat("application/x-java-serialized-object");

    final TreeTableView<CrawlItem> treeTable = new TreeTableView<>();

    /**
     * Receives delete and move requests, and is passed into every CrawlItem built here.
     */
    final CrawlsManager controller;

    final ProjectPathRegistry config;

    /**
     * Root item of the full, unfiltered tree.
     */
    private final TreeItem<CrawlItem> rootItem;

    /**
     * Root item of the tree shown while a filter is applied.
     */
    private final TreeItem<CrawlItem> searchRootItem;

    /**
     * Kept as a field rather than a local; its sort type is descending, which takes effect only
     * once the column is in the sort order.
     */
    TreeTableColumn<CrawlItem, Number> modifiedColumn;

    /**
     * Stays null until bindModel runs; the ENTER key and double-click paths call it, so bindModel
     * must run before user input reaches the table.
     */
    private CrawlAction handler;

    /**
     * Runs indefinitely while a drag is outside the table, nudging the vertical scroll bar every
     * 20 ms until stopped.
     */
    private Timeline scrollTimeline = new Timeline();

    /**
     * Fraction of the scroll range added on each timer tick; its sign is set when the drag leaves
     * the table.
     */
    private double scrollStep = 0;

    /**
     * The table starts hidden. config and controller are assigned before the roots are built,
     * because createRootItem reads both fields.
     */
    CrawlTable(CrawlsManager controller, ProjectPathRegistry config) {
        treeTable.setVisible(false);
        this.controller = controller;
        this.config = config;

        rootItem = createRootItem();
        searchRootItem = createRootItem();

        treeTable.setShowRoot(false);
        treeTable.setId("crawl_table_id");
        treeTable.getStyleClass().add("striped-table");
        treeTable.setPlaceholder(PlaceholderFactory.create(Messages.get("dialog.crawls.placeholder.nocrawls"), TextAlignment.LEFT, "placeholder_text"));
        treeTable.setRoot(rootItem);

        TreeTableColumn<CrawlItem, String> nameColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.name"));
        // Bound to the item's own property, so the cell follows later name changes without a
        // reload.
        nameColumn.setCellValueFactory(features -> features.getValue().getValue().nameProperty());
        nameColumn.setCellFactory(tableColumn -> new FolderCell());
        nameColumn.setId("crawl_table_column_name");
        treeTable.getColumns().add(nameColumn);

        TreeTableColumn<CrawlItem, String> urlColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.url"));
        // URL, mode, URL count and percent are read from the summary only for items whose
        // isFolder() returns true; other rows get an empty string, or null, which leaves the
        // number cell blank.
        urlColumn.setCellValueFactory(features ->
            new ReadOnlyStringWrapper(isFolder(features.getValue()) ? features.getValue().getValue().getSummary().getUrl() : "")
        );
        urlColumn.setId("crawl_table_column_url");
        treeTable.getColumns().add(urlColumn);

        TreeTableColumn<CrawlItem, String> modeColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.mode"));
        modeColumn.setCellValueFactory(features ->
            new ReadOnlyStringWrapper(isFolder(features.getValue()) ? features.getValue().getValue().getSummary().getMode().getSpiderMode() : "")
        );
        modeColumn.setId("crawl_table_column_mode");
        treeTable.getColumns().add(modeColumn);

        TreeTableColumn<CrawlItem, Number> countColumn = new TreeTableColumn<>(Messages.get("column.urls"));
        countColumn.setCellValueFactory(features -> {
            if (isFolder(features.getValue())) {
                return new ReadOnlyLongWrapper(features.getValue().getValue().getSummary().getUrlCount());
            }
            return null;
        });
        countColumn.setCellFactory(tableColumn -> new NumberTableCell<>());
        countColumn.setId("crawl_table_column_urls");
        treeTable.getColumns().add(countColumn);

        TreeTableColumn<CrawlItem, Number> percentColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.percentcomplete"));
        percentColumn.setCellValueFactory(features -> {
            if (isFolder(features.getValue())) {
                return new ReadOnlyDoubleWrapper(features.getValue().getValue().getSummary().getPercent());
            }
            return null;
        });
        percentColumn.setCellFactory(tableColumn -> new PercentTableCell<>());
        percentColumn.setId("crawl_table_column_percent_complete");
        treeTable.getColumns().add(percentColumn);

        modifiedColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.modified"));
        modifiedColumn.setCellValueFactory(features -> features.getValue().getValue().modifiedProperty());
        modifiedColumn.setCellFactory(tableColumn -> new DateTimeCell());
        modifiedColumn.setSortType(TreeTableColumn.SortType.DESCENDING);
        modifiedColumn.setId("crawl_table_column_modified");
        treeTable.getColumns().add(modifiedColumn);

        TreeTableColumn<CrawlItem, Number> sizeColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.size"));
        // Items whose isFolder() is true show their own size. Other rows show the sum of their
        // direct children's sizes, recomputed when the cell asks for its value; for example,
        // children of 10 and 25 give 35.
        sizeColumn.setCellValueFactory(features -> {
            if (isFolder(features.getValue())) {
                return new ReadOnlyLongWrapper(features.getValue().getValue().getSize());
            } else {
                return new ReadOnlyLongWrapper(sumChildCounts(features.getValue()));
            }
        });
        sizeColumn.setCellFactory(tableColumn -> new LongTableCell());
        sizeColumn.setId("crawl_table_column_size");
        treeTable.getColumns().add(sizeColumn);

        TreeTableColumn<CrawlItem, Number> versionColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.version"));
        versionColumn.setCellValueFactory((features -> features.getValue().getValue().versionProperty()));
        versionColumn.setCellFactory(param -> new VersionCell());
        versionColumn.setId("crawl_table_column_version");
        treeTable.getColumns().add(versionColumn);

        TreeTableColumn<CrawlItem, Boolean> lockedColumn = new TreeTableColumn<>(Messages.get("crawlsdialog.column.locked"));
        lockedColumn.setCellValueFactory((features -> features.getValue().getValue().lockedProperty()));
        lockedColumn.setCellFactory(param -> new LockCell());
        lockedColumn.setId("crawl_table_column_lock");
        treeTable.getColumns().add(lockedColumn);

        // Preferred widths act as relative starting sizes; the constrained policy set below
        // resizes the columns to fill the table, giving the slack to the last column.
        nameColumn.setPrefWidth(100);
        urlColumn.setPrefWidth(175);

        modeColumn.setPrefWidth(40);

        countColumn.setPrefWidth(50);

        percentColumn.setPrefWidth(40);

        modifiedColumn.setPrefWidth(80);

        sizeColumn.setPrefWidth(40);

        versionColumn.setPrefWidth(70);

        lockedColumn.setPrefWidth(50);

        treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        countColumn.setStyle("-fx-alignment: CENTER-RIGHT");
        percentColumn.setStyle("-fx-alignment: CENTER-RIGHT");
        sizeColumn.setStyle("-fx-alignment: CENTER-RIGHT");

        scrollTimeline.setCycleCount(Timeline.INDEFINITE);
        // The scroll bar is looked up on every tick because the skin creates it; when several
        // vertical bars exist, the last one found wins. The value is clamped to 0..1.
        scrollTimeline.getKeyFrames().add(new KeyFrame(Duration.millis(20), "Scroll", event -> {
            //Get vertical scroll bar
            ScrollBar scrollbar = null;
            for (Node node: treeTable.lookupAll(".scroll-bar")) {
                if (node instanceof ScrollBar) {
                    ScrollBar bar = (ScrollBar) node;
                    if (bar.getOrientation() == Orientation.VERTICAL) {
                        scrollbar = bar;
                    }
                }
            }

            if (scrollbar != null) {
                ScrollBar finalScrollbar = scrollbar;
                scrollbar.setValue(Math.max(Math.min(finalScrollbar.getValue() + scrollStep, 1), 0));
            }

        }));

        // Leaving the table below its top edge (y > 0) scrolls down, otherwise up. Each step is
        // one expanded row's share of the range; with 200 expanded items that is 0.005 per 20 ms
        // tick, so about 4 s for the full range. With no expanded items the step is infinite, and
        // the clamp pins the value to 1 or 0.
        treeTable.setOnDragExited(event -> {
            if (event.getY() > 0) {
                scrollStep = 1.0 / treeTable.getExpandedItemCount();
            } else {
                scrollStep = -1.0 / treeTable.getExpandedItemCount();
            }
            scrollTimeline.play();
        });
        // Scrolling stops as soon as the drag comes back over the table or finishes.
        treeTable.setOnDragEntered(event -> scrollTimeline.stop());
        treeTable.setOnDragDone(event -> scrollTimeline.stop());

        treeTable.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            // Every shortcut below is ignored while nothing is selected.
            TreeItem<CrawlItem> selected = treeTable.getSelectionModel().getSelectedItem();
            if (selected == null) {
                return;
            }
            if (event.getCode() == KeyCode.ENTER) {
                // With one item selected, ENTER runs the handler for an item whose isFolder() is
                // true, or toggles expansion of any other item with a non-empty path. With two
                // items selected it opens a diff. The key is consumed for any selection size.
                ObservableList<TreeItem<CrawlItem>> selectedItems = treeTable.getSelectionModel().getSelectedItems();

                if (selectedItems.size() == 1) {
                    TreeItem<CrawlItem> item = selectedItems.get(0);
                    if (isFolder(item)) {
                        handler.run();

                    } else {
                        CrawlItem crawl = item.getValue();

                        if (!crawl.isFolder() && crawl.getPath() != null && !crawl.getPath().isEmpty()) {
                            item.setExpanded(!item.isExpanded());
                        }
                    }
                } else if (selectedItems.size() == 2) {
                    handler.openDiff();
                }

                event.consume();

            } else if (event.getCode() == KeyCode.DELETE
                       || (SystemUtils.IS_OS_MAC
                           ? new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN)
                           : new KeyCodeCombination(KeyCode.DELETE)).match(event)) {
                // Plain DELETE always matches. On macOS Ctrl+D also matches; on other systems the
                // second test is the same DELETE key.
                controller.deleteSelected();
                event.consume();

            } else if (Shortcuts.expandAll().match(event)) {
                // Shortcuts start from the currently shown root.
                setExpandedRecursively(treeTable.getRoot(), ExpandMode.EXPAND_NODES_TRUE);
                event.consume();

            } else if (Shortcuts.collapseAll().match(event)) {
                // Like expand-all, this starts from whichever root is shown, so in filter mode
                // only the search tree changes.
                setExpandedRecursively(treeTable.getRoot(), ExpandMode.EXPAND_NODES_FALSE);
                event.consume();
            }
        });
    }

    /**
     * Stores the action handler, then installs everything that needs it: the context menu, the
     * per-row handlers and the selection mode taken from the handler.
     */
    final void bindModel(CrawlAction handler) {
        this.handler = handler;
        TreeTableSelectionBridge<CrawlItem> selectionBridge = new TreeTableSelectionBridge<>(treeTable);
        new ContextMenuBuilder<>(selectionBridge,
                                 () -> "crawls-table",
                                 new TreeTableCopyHandler<>(treeTable),
                                 new CrawlsContextMenu(selectionBridge, handler, controller, config))
            .attach();

        treeTable.setRowFactory(treeTableView -> {
            TreeTableRow<CrawlItem> row = new TreeTableRow<>();

            // A double-click acts on the table's current selection rather than on the clicked row,
            // and runs the handler only when that item's isFolder() is true.
            row.setOnMouseClicked(event -> {
                TreeItem<CrawlItem> selected = treeTable.getSelectionModel().getSelectedItem();
                if (event.getClickCount() == 2 && selected != null && isFolder(selected)) {
                    handler.run();
                }
            });

            // A drag starts only when every selected item is editable. The row's snapshot becomes
            // the drag image and only its index is placed on the dragboard.
            row.setOnDragDetected(event -> {
                if (CrawlSelections.allSelectedEditable(this)) {
                    Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
                    db.setDragView(row.snapshot(null, null));
                    ClipboardContent cc = new ClipboardContent();
                    cc.put(dragFormat, row.getIndex());
                    db.setContent(cc);
                    event.consume();
                }
            });

            row.setOnDragOver(event -> {
                Dragboard db = event.getDragboard();
                if (canDrop(db, row)) {
                    event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                    event.consume();
                }
            });

            // The drop moves the controller's current selection into the target's path, not the
            // single dragged row. Dropping on an empty row targets the shown root.
            row.setOnDragDropped(event -> {
                Dragboard db = event.getDragboard();

                if (canDrop(db, row)) {
                    TreeItem<CrawlItem> newTarget = targetItem(row);

                    String destProjectName = newTarget.getValue().getPath();
                    Logger2.info("1 or more crawls",
                                 String.format("dest projectPath '%s'", destProjectName));

                    controller.moveCrawls(destProjectName);

                    event.setDropCompleted(true);
                    event.consume();
                }
            });
            return row;
        });
        // Set last, after the handler is stored, because the mode comes from the handler.
        treeTable.getSelectionModel().setSelectionMode(handler.selectionMode());
    }

    /**
     * Reloads with no filter and collapses nodes; an empty mode set is replaced by ALL. The shown
     * root is not swapped here.
     */
    final void refresh(Set<ModeFilter> modeFilters, VoidCallback onLoadComplete) {
        loadInBackground("", ExpandMode.EXPAND_NODES_FALSE,
                         modeFilters.isEmpty() ? Set.of(ModeFilter.ALL) : modeFilters,
                         onLoadComplete);
    }

    final TreeTableView<CrawlItem> getTreeTable() {
        return treeTable;
    }

    /**
     * Removes the item from its parent and sets the parent's total size to the
     * largest total size of its remaining children.
     */
    void removeItem(TreeItem<CrawlItem> deletedItem) {
        // The deleted item must have a parent. Afterwards the parent's total becomes the largest
        // remaining child total; for example, children of 5 and 12 give 12, and no children give
        // 0.
        TreeItem<CrawlItem> deletedItemParent = deletedItem.getParent();
        deletedItemParent.getChildren().remove(deletedItem);

        long result = 0;
        if (!deletedItemParent.getChildren().isEmpty()) {
            result = deletedItemParent.getChildren().stream()
                .map(child -> child.getValue().getTotalSize())
                .max(Long::compare).orElse(0L);
        }

        deletedItemParent.getValue().setTotalSize(result);
    }

    final void removeItems(List<TreeItem<CrawlItem>> deletedItems) {
        deletedItems.forEach(this::removeItem);
    }

    /**
     * The new parent is looked up or created, from the summary name, under the currently shown
     * root. Its total size is only ever raised; a parent at 8 receiving an item of 20 becomes 20.
     * The moved item is marked movable unless its new parent is the root.
     */
    void moveItem(TreeItem<CrawlItem> movedItem) {
        TreeItem<CrawlItem> newParent =
            findItemForPath(movedItem.getValue().getSummary().getName());

        if (newParent.getValue().getTotalSize() <
            movedItem.getValue().getTotalSize()) {

            newParent.getValue().setTotalSize(movedItem.getValue().getTotalSize());

        }

        newParent.getChildren().add(movedItem);
        movedItem.getValue().movableProperty().set(
            !movedItem.getParent().getValue().isRoot());
    }

    final void moveItems(List<TreeItem<CrawlItem>> movedItems) {
        movedItems.forEach(this::moveItem);
    }

    final void clearSelection() {
        treeTable.getSelectionModel().clearSelection();
    }

    /**
     * An empty path returns the shown root. Any other path is matched one level deep as a single
     * child name, and the child is created if missing.
     */
    TreeItem<CrawlItem> findItemForPath(String path) {
        TreeItem<CrawlItem> searchItem = treeTable.getRoot();

        if (path.isEmpty()) {
            return searchItem;
        }

        return findOrCreateChild(searchItem, path);
    }

    /**
     * The placeholder depends on isBlank, while the root choice depends on isEmpty. A
     * whitespace-only filter therefore shows the no-crawls text over the search tree. Filtered
     * loads expand nodes.
     */
    final void applyFilter(String filterExpr, Set<ModeFilter> selectedMode,
                          VoidCallback onLoadComplete) {
        String text = filterExpr.isBlank()
            ? Messages.get("dialog.crawls.placeholder.nocrawls")
            : Messages.get("tableview.placeholder.nodata");
        treeTable.setPlaceholder(PlaceholderFactory.create(text, TextAlignment.LEFT, "placeholder_text"));

        treeTable.getSelectionModel().clearSelection();

        // show the search tree while a filter is applied
        treeTable.setRoot(filterExpr.isEmpty()
                          ? rootItem : searchRootItem);

        loadInBackground(filterExpr,
                         ExpandMode.EXPAND_NODES_TRUE,
                         selectedMode,
                         onLoadComplete);
    }

    /**
     * Each root wraps an empty project path and starts expanded, so its children show even though
     * the root row is hidden.
     */
    private TreeItem<CrawlItem> createRootItem() {
        TreeItem<CrawlItem> root = new TreeItem<>(new CrawlItem(config.getProjectDir(),
                                                                ProjectPath.EMPTY,
                                                                config, controller));
        root.setExpanded(true);
        return root;
    }

    private static boolean isFolder(TreeItem<CrawlItem> item) {
        return item.getValue().isFolder();
    }

    private static long sumChildCounts(TreeItem<CrawlItem> item) {
        long result = 0;
        for (TreeItem<CrawlItem> child : item.getChildren()) {
            result += child.getValue().getSize();
        }
        return result;
    }

    /**
     * The dialog is shown before loading starts. Each progress callback carries a float fraction
     * and reuses the same message. On completion the dialog closes before afterLoad is called.
     * Cancelling the dialog calls the loader's cancelLoad.
     */
    private void loadInBackground(String filterExpr,
                                  ExpandMode mode,
                                  Set<ModeFilter> selectedMode,
                                  VoidCallback afterLoad) {

        ProgressDialog progressDialog = new ProgressDialog(
            WindowUtils.getWindow(treeTable),
            Messages.get("dialog.crawls.loading.progress.title"),
            ProgressDialogOption.CANCELLABLE);

        String message = Messages.get("dialog.crawls.loading.progress");
        progressDialog.show(new Progress(message));

        CrawlsTableLoader loader =
            new CrawlsTableLoader(this,
                                  mode,
                                  progress -> {
                                      progressDialog.updateProgress2(
                                          new Progress(progress.floatValue(), message));
                                  },
                                  () -> {
                                      progressDialog.close();
                                      afterLoad.call();
                                  });

        progressDialog.setCancellable(loader::cancelLoad);
        loader.load(filterExpr, selectedMode);
    }

    /**
     * Only children whose isFolder() returns false are matched, by path name, and the first match
     * wins. On a miss a new item is built from config.getOrCreatePath and appended last. Either
     * way the result is left expanded.
     */
    public final TreeItem<CrawlItem> findOrCreateChild(TreeItem<CrawlItem> item, String folderName) {
        Optional<TreeItem<CrawlItem>> childMaybe = item.getChildren().stream()
            .filter(child -> !isFolder(child))
            .filter(child -> child.getValue().getPathName().equals(folderName))
            .findFirst();

        TreeItem<CrawlItem> result;

        if (childMaybe.isPresent()) {
            result = childMaybe.get();

        } else {
            result = new TreeItem<>(
                new CrawlItem(config.getProjectDir(),
                              config.getOrCreatePath(folderName),
                              config, controller));

            item.getChildren().add(result);
        }
        result.setExpanded(true);
        return result;
    }

    /**
     * A drop is allowed only for this table's drag format, when every selected item is editable
     * and the pointer is over a different row. The target, a child item or the root, must have
     * isFolder() false. The source must not already be a child of the target.
     */
    private boolean canDrop(Dragboard db, TreeTableRow<CrawlItem> row) {
        if (db.hasContent(dragFormat) && CrawlSelections.allSelectedEditable(this)) {
            int index = (Integer) db.getContent(dragFormat);
            if (row.getIndex() != index) {
                TreeItem<CrawlItem> sourceTreeItem = treeTable.getTreeItem(index);

                if (sourceTreeItem != null) {
                    TreeItem<CrawlItem> target = targetItem(row);

                    boolean targetIsRoot = !isFolder(target);
                    boolean sourceIsChild = sourceTreeItem.getParent() == target;

                    return targetIsRoot && !sourceIsChild;

                } else {
                    // A stale index, for example after a reload during the drag, lands here and
                    // rejects the drop.
                    logger.warn("Got null source for tree item");
                }
            }
        }
        return false;
    }

    private TreeItem<CrawlItem> targetItem(TreeTableRow<CrawlItem> row) {
        // if row is empty, target the root
        TreeItem<CrawlItem> target = treeTable.getRoot();
        if (!row.isEmpty()) {
            target = row.getTreeItem();
        }
        return target;
    }

    /**
     * Recurses only through items whose isFolder() returns false, so their children are never
     * changed. The shown root is never collapsed, because with the root row hidden that would
     * empty the table.
     */
    final void setExpandedRecursively(TreeItem<CrawlItem> item, ExpandMode mode) {
        if (item != null && !item.getValue().isFolder()) {
            if (item != treeTable.getRoot()) {
                item.setExpanded(mode == ExpandMode.EXPAND_NODES_TRUE);
            }
            item.getChildren().forEach(child -> setExpandedRecursively(child, mode));
        }
    }
}
