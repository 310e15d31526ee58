/*
 * Builds and drives a JavaFX tree table that shows crawls grouped under folder rows, with the
 * crawl-level columns left blank on folder rows. The constructor sets up the columns, drag
 * auto-scroll and keyboard shortcuts. bind must then be called to install the row factory and
 * context menu, and to supply the CrawlAction that Enter and double-click run. Loading goes
 * through runLoadTask, which shows a cancellable progress dialog while a CrawlListLoader fills
 * whichever of the two root items loadCrawls has made current. Folder rows are resolved or created
 * by path through findItem and getOrCreateChild. When crawl rows are added or removed, the parent
 * folder's modified time is kept in step.
 */
package uk.co.mivotor.ui.crawls;

import static java.lang.Math.max;
import static java.lang.Math.min;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.ReadOnlyBooleanWrapper;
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.ui.AcceleratorKeys;

public class CrawlTable {
  static final Logger LOG = LogManager.getLogger(CrawlTable.class);
  private static final AnalyticsTracker tracker = new AnalyticsTracker("Crawl Table");
  final TreeTableView<CrawlTableNodeData> treeTable = new TreeTableView<>();
  final CrawlListController crawlActions;
  final ProjectPathStore crawlStore;
  private final TreeItem<CrawlTableNodeData> rootItem;
  private final TreeItem<CrawlTableNodeData> filteredRootItem;
  /**
   * Crawl drag and drop format.
   */
  private static final DataFormat CRAWL_ROW_FORMAT = new DataFormat("application/x-java-serialized-object");
  TreeTableColumn<CrawlTableNodeData, Number> modifiedColumn;
  /**
   * Set only by bind. It stays null until then, so the Enter handler's run and refresh calls
   * depend on bind having been called first.
   */
  private CrawlAction rowActions;

  /**
   * Runs while a drag is outside the table and stops when the drag re-enters or finishes.
   */
  private Timeline scrollTimeline = new Timeline();
  /**
   * Fraction of the vertical scroll range moved on each 20 ms tick; positive scrolls down and
   * negative scrolls up.
   */
  private double scrollSpeed = 0d;

  /**
   * Seeds getSelectedCrawls: its crawls come first in the result and its extras are passed through
   * unchanged.
   */
  CrawlSelection model = CrawlSelection.EMPTY;

  CrawlTable(final CrawlListController crawlActions, final ProjectPathStore crawlStore) {
    super();

    treeTable.setVisible(false);

    // Both fields must be assigned before createRootItem runs, because it reads crawlStore and
    // crawlActions.
    this.crawlActions = crawlActions;
    this.crawlStore = crawlStore;

    // Two roots are kept: loadCrawls shows rootItem for an empty filter and filteredRootItem
    // otherwise. This lets a filtered load fill a separate tree.
    rootItem = createRootItem();
    filteredRootItem = createRootItem();

    // The root row is hidden, so top-level folders and crawls appear as the first visible level.
    treeTable.setShowRoot(false);
    treeTable.setId("crawl_table_id");

    treeTable.getStyleClass().add("striped-table");

    treeTable.setPlaceholder(
        Placeholders.createTextBox(Messages.translate("dialog.crawls.placeholder.nocrawls"),
          TextAlignment.LEFT,
          "placeholder_text"));

    treeTable.setRoot(rootItem);

    final TreeTableColumn<CrawlTableNodeData, String> nameColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.name"));
    nameColumn.setCellValueFactory(param -> param.getValue().getValue().nodeNameProperty());
    nameColumn.setCellFactory(column -> new CrawlFolderCell());
    nameColumn.setId("crawl_table_column_name");
    treeTable.getColumns().add(nameColumn);

    TreeTableColumn<CrawlTableNodeData, String> urlColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.url"));
    // Rows without a key are folders, so they get an empty URL instead of calling getKey.
    urlColumn.setCellValueFactory(param -> new ReadOnlyStringWrapper(isCrawlItem(param.getValue()) ? param.getValue().getValue().getKey().getUrl() : ""));
    urlColumn.setId("crawl_table_column_url");
    treeTable.getColumns().add(urlColumn);

    TreeTableColumn<CrawlTableNodeData, String> modeColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.mode"));
    modeColumn.setCellValueFactory(param -> new ReadOnlyStringWrapper(isCrawlItem(param.getValue()) ? param.getValue().getValue().getKey().getSpiderMode().getLocalizedName() : ""));
    modeColumn.setId("crawl_table_column_mode");
    treeTable.getColumns().add(modeColumn);

    TreeTableColumn<CrawlTableNodeData, CrawlStatus> statusColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.status"));
    statusColumn.setCellValueFactory(param -> param.getValue().getValue().statusProperty());
    statusColumn.setCellFactory(column -> new TreeItemNameCell());
    statusColumn.setId("crawl_table_column_status");
    treeTable.getColumns().add(statusColumn);

    TreeTableColumn<CrawlTableNodeData, Boolean> headlessColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.headless"));
    // Folder rows return a null value, so the headless cell has nothing to render for them.
    headlessColumn.setCellValueFactory(param -> isCrawlItem(param.getValue()) ? new ReadOnlyBooleanWrapper(param.getValue().getValue().isExpandNodes()) : null);
    headlessColumn.setCellFactory(column -> new HeadlessCell());
    headlessColumn.setId("crawl_table_column_headless");
    treeTable.getColumns().add(headlessColumn);

    TreeTableColumn<CrawlTableNodeData, Number> urlsColumn = new TreeTableColumn<>(Messages.translate("column.urls"));
    urlsColumn.setCellValueFactory(param -> isCrawlItem(param.getValue()) ? new ReadOnlyLongWrapper(param.getValue().getValue().getKey().getUrlsCrawled()) : null);
    urlsColumn.setCellFactory(column -> new NumberFormatCell<>());
    urlsColumn.setId("crawl_table_column_urls");
    treeTable.getColumns().add(urlsColumn);

    TreeTableColumn<CrawlTableNodeData, Number> percentColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.percentcomplete"));
    percentColumn.setCellValueFactory(param ->
      isCrawlItem(param.getValue())
        ? new ReadOnlyDoubleWrapper(param.getValue().getValue().getKey().getProgress())
        : null);
    percentColumn.setCellFactory(column -> new PercentCell<>());
    percentColumn.setId("crawl_table_column_percent_complete");
    treeTable.getColumns().add(percentColumn);

    TreeTableColumn<CrawlTableNodeData, Number> modifiedColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.modified"));
    modifiedColumn.setCellValueFactory(param -> param.getValue().getValue().modifiedTimeProperty());
    modifiedColumn.setCellFactory(column -> new DateTimeCell());
    // Only the sort direction is set here; the column is not added to the table's sort order in
    // this constructor.
    modifiedColumn.setSortType(TreeTableColumn.SortType.DESCENDING);
    modifiedColumn.setId("crawl_table_column_modified");
    this.modifiedColumn = modifiedColumn;
    treeTable.getColumns().add(this.modifiedColumn);

    TreeTableColumn<CrawlTableNodeData, Number> sizeColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.size"));

    sizeColumn.setCellValueFactory(param ->
    {
      if (isCrawlItem(param.getValue())) {
        // A crawl row shows its own project size; a folder row shows the sum of its direct
        // children only. For example, a folder holding crawls of 10 and 30 shows 40.
        return new ReadOnlyLongWrapper(param.getValue().getValue().getProjectSize());
      } else {
        return new ReadOnlyLongWrapper(sumChildSizes(param.getValue()));
      }
    });
    sizeColumn.setCellFactory(column -> new CountCell());
    sizeColumn.setId("crawl_table_column_size");
    treeTable.getColumns().add(sizeColumn);

    TreeTableColumn<CrawlTableNodeData, String> versionColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.version"));
    versionColumn.setCellValueFactory(param -> param.getValue().getValue().projectVersionProperty());
    versionColumn.setCellFactory(column -> new CrawlVersionCell());
    versionColumn.setId("crawl_table_column_version");
    treeTable.getColumns().add(versionColumn);

    final TreeTableColumn<CrawlTableNodeData, Boolean> lockedColumn = new TreeTableColumn<>(Messages.translate("crawlsdialog.column.locked"));
    lockedColumn.setCellValueFactory(param -> param.getValue().getValue().lockedProperty());
    lockedColumn.setCellFactory(column -> new LockToggleCell());
    lockedColumn.setId("crawl_table_column_lock");
    treeTable.getColumns().add(lockedColumn);

    nameColumn.setPrefWidth(100d);
    urlColumn.setPrefWidth(175d);
    modeColumn.setPrefWidth(40d);
    statusColumn.setPrefWidth(60d);
    headlessColumn.setPrefWidth(50d);
    urlsColumn.setPrefWidth(50d);
    percentColumn.setPrefWidth(40d);
    this.modifiedColumn.setPrefWidth(80d);
    sizeColumn.setPrefWidth(40d);
    versionColumn.setPrefWidth(70d);
    lockedColumn.setPrefWidth(50d);

    // With this policy the preferred widths below act as starting proportions, and the last column
    // takes up any slack.
    treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

    urlsColumn.setStyle("-fx-alignment: CENTER-RIGHT");
    percentColumn.setStyle("-fx-alignment: CENTER-RIGHT");
    sizeColumn.setStyle("-fx-alignment: CENTER-RIGHT");

    // Repeats until stopped; each tick looks up the vertical scroll bar again and nudges it by
    // scrollSpeed.
    scrollTimeline.setCycleCount(Timeline.INDEFINITE);
    scrollTimeline.getKeyFrames().add(new KeyFrame(Duration.millis(20), "Scroll", (ActionEvent actionEvent) -> {
      ScrollBar scrollBar = null;
      for (Node n : treeTable.lookupAll(".scroll-bar")) {
        if (n instanceof ScrollBar) {
          ScrollBar bar = (ScrollBar) n;
          if (bar.getOrientation().equals(Orientation.VERTICAL)) {
            scrollBar = bar;
          }
        }
      }
      if (scrollBar != null) {
        double current = scrollBar.getValue();
        // The clamp keeps the value within 0..1. With 50 expanded rows the speed is 0.02, so a
        // full sweep takes 50 ticks, or about one second. With no expanded rows the speed is
        // infinite and the clamp jumps straight to one end.
        scrollBar.setValue(max(min(current + scrollSpeed, 1), 0));
      }
    }, new KeyValue[0]));

    treeTable.setOnDragExited(event -> {
      // Leaving anywhere below the top edge (y above 0), including through a side, scrolls down;
      // leaving above the top scrolls up.
      if (event.getY() > 0) {
        scrollSpeed = 1d / treeTable.getExpandedItemCount();
      } else {
        scrollSpeed = -1d / treeTable.getExpandedItemCount();
      }
      scrollTimeline.play();
    });

    treeTable.setOnDragEntered(event -> scrollTimeline.stop());

    treeTable.setOnDragDone(event -> scrollTimeline.stop());

    treeTable.addEventHandler(KeyEvent.KEY_PRESSED, keyEvent -> {
      TreeItem<CrawlTableNodeData> selectedItem = treeTable.getSelectionModel().getSelectedItem();
      // Every shortcut below is ignored unless at least one row is selected.
      if (selectedItem != null) {
        if (keyEvent.getCode() == KeyCode.ENTER) {
          ObservableList<TreeItem<CrawlTableNodeData>> selectedItems = treeTable.getSelectionModel().getSelectedItems();

          // enter will refresh two items but if just one item is selected it will
          // expand , open
          if (selectedItems.size() == 1) {
            TreeItem item = selectedItems.getFirst();
            if (isCrawlItem(item)) {
              tracker.track("Enter on selected crawl");
              // A single selected crawl is opened through the CrawlAction supplied to bind.
              this.rowActions.run();
            } else {
              CrawlTableNodeData data = (CrawlTableNodeData) item.getValue();
              boolean isCrawl = !data.hasKey() && data.getProjectPath() != null && !data.getProjectPath().isEmpty();

              // item is crawl folder
              if (isCrawl) {
                tracker.track("Enter on selected project");
                item.setExpanded(!item.isExpanded());
              }
            }
          } else if (selectedItems.size() == 2) {
            tracker.track("Enter on two selected items");
            this.rowActions.refresh();
          }
          // Enter is consumed in every case, even when no action ran, so it does not reach other
          // handlers.
          keyEvent.consume();
        } else if (keyEvent.getCode() == KeyCode.DELETE
          || (SystemUtils.IS_OS_MAC ?
          new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN) :
          new KeyCodeCombination(KeyCode.DELETE)).match(keyEvent)) {
          this.crawlActions.deleteSelected();
          keyEvent.consume();
        } else if (AcceleratorKeys.forward().match(keyEvent)) {
          // Starts from the current root, so it covers whichever of the two trees is showing.
          setExpandedRecursive(treeTable.getRoot(), ExpandNodesOption.EXPAND_NODES_TRUE);
          keyEvent.consume();
        } else if (AcceleratorKeys.back().match(keyEvent)) {
          setExpandedRecursive(treeTable.getRoot(), ExpandNodesOption.EXPAND_NODES_FALSE);
          keyEvent.consume();
        }
      }
    });
  }

  /**
   * Wires the table to a CrawlAction: it becomes rowActions for Enter, drives double-click, and
   * sets the selection mode. It also builds the context menu over a selection wrapper.
   */
  final void bind(final CrawlAction details) {
    final CrawlAction selectionActions = details;
    this.rowActions = details;

    final TreeTableSelectionModel<CrawlTableNodeData> selection = new TreeTableSelectionModel<>(treeTable);

    ContextMenuBuilder<CrawlTableNodeData> menuBuilder = new ContextMenuBuilder<>(selection,
      () -> "crawls-table",
      new TreeTableCopyHandler<>(treeTable),
      new CrawlContextMenuFactory(selection, selectionActions, crawlActions, crawlStore));
    menuBuilder.install();

    // Each row handles double-click, starting a drag, drag-over acceptance and the drop itself.
    treeTable.setRowFactory(tv -> {
      TreeTableRow<CrawlTableNodeData> row = new TreeTableRow<>();

      row.setOnMouseClicked(mouseEvent -> {
        TreeItem<CrawlTableNodeData> selectedItem = treeTable.getSelectionModel().getSelectedItem();
        // Acts on the table's selected item, not on the clicked row, and only when that item is a
        // crawl.
        if (mouseEvent.getClickCount() == 2 && selectedItem != null) {
          if (isCrawlItem(selectedItem)) {
            details.run();
          }
        }

      });
      row.setOnDragDetected(event -> {
        // A drag starts only when CrawlSelections.allSelectedFolders(this) holds; otherwise the
        // row ignores the gesture.
        if (CrawlSelections.allSelectedFolders(this)) {
          Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
          db.setDragView(row.snapshot(null, null));
          ClipboardContent cc = new ClipboardContent();
          // Only the dragged row's index travels on the dragboard. What actually moves is the
          // current selection, through moveSelectedTo.
          cc.put(CRAWL_ROW_FORMAT, row.getIndex());
          db.setContent(cc);
          event.consume();
        }
      });
      row.setOnDragOver(event -> {
        if (canDropOnRow(event.getDragboard(), row)) {
          event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
          event.consume();
        }
      });
      row.setOnDragDropped(event -> {
        if (canDropOnRow(event.getDragboard(), row)) {
          // getRowItem maps an empty row to the root, so dropping below the last row targets the
          // root folder's path.
          String folder = getRowItem(row).getValue().getProjectPath();
          tracker.track(() -> "Drag crawl(s) to %s".formatted(folder));
          crawlActions.moveSelectedTo(folder);
          event.setDropCompleted(true);
          event.consume();
        }
      });
      return row;
    });

    treeTable.getSelectionModel().setSelectionMode(details.selectionMode());
  }

  final void refresh(final Set<CrawlModeFilter2> modes, final Action callback) {
    // An empty mode set is widened to ALL. The filter is empty and folders load collapsed, but the
    // current root is not switched, so a filtered tree stays in place.
    runLoadTask("", ExpandNodesOption.EXPAND_NODES_FALSE, modes.isEmpty() ? Set.of(CrawlModeFilter2.ALL) : modes, CrawlFilter.ALL, callback);
  }

  final TreeTableView<CrawlTableNodeData> getTreeTable() {
    return treeTable;

  }

  /**
   * Return all the crawls from the {@code TreeTable}.
   */
  final CrawlSelection getSelectedCrawls() {
    // Despite the method name, this walks every crawl row under the current root, whether selected
    // or not. Those rows are appended after model's crawls, and model's extras are kept.
    List<CrawlInfo> crawls = new ArrayList<>(model.crawls());
    collectCrawls(treeTable.getRoot(), crawls);
    return new CrawlSelection(crawls, model.extras());
  }

  /**
   * Pre-order walk that adds a CrawlInfo for every keyed item, the root included if it has a key.
   */
  private static void collectCrawls(TreeItem<CrawlTableNodeData> item, List<CrawlInfo> result) {

    if (item.getValue().hasKey()) {
      result.add(item.getValue().newTreeItem());
    }

    item.getChildren().forEach(child -> collectCrawls(child, result));
  }

  /**
   * The item must be attached, since its parent is dereferenced without a check.
   */
  static void removeItem(final TreeItem<CrawlTableNodeData> item) {
    // update the modified time on the folder
    TreeItem<CrawlTableNodeData> parent = item.getParent();
    parent.getChildren().remove(item);

    // The folder takes the newest remaining child time. For example, remaining children at 100 and
    // 250 give 250; an emptied folder falls back to 0.
    long modifiedTime = 0;
    if (!parent.getChildren().isEmpty()) {
      modifiedTime = parent.getChildren().stream()
        .map(child -> child.getValue().getModifiedTime())
        .max(Long::compare)
        .orElse(0L);
    }
    parent.getValue().setModifiedTime(modifiedTime);
  }

  static void removeItems(final List<TreeItem<CrawlTableNodeData>> items) {
    // Each removal updates its own parent's time in list order.
    items.forEach(CrawlTable::removeItem);
  }

  /**
   * Requires a crawl item with a key. Its folder name is resolved through findItem, so an empty
   * name places it directly under the root.
   */
  void addItem(final TreeItem<CrawlTableNodeData> item) {
    final TreeItem<CrawlTableNodeData> folderItem = findItem(item.getValue().getKey().getFolderName());
    // If the time for the new project is more recent than the folder then update
    // it otherwise leave it alone.
    if (folderItem.getValue().getModifiedTime() < item.getValue().getModifiedTime()) {
        folderItem.getValue().setModifiedTime(item.getValue().getModifiedTime());
    }
    folderItem.getChildren().add(item);

    // Must come after the add, because getParent is only set once the item is in the folder's
    // children. The crawl's lock toggle is enabled only while that folder is unlocked.
    item.getValue().lockEnableProperty().set(!item.getParent().getValue().isLocked());
  }

  final void addItems(final List<TreeItem<CrawlTableNodeData>> items) {
    items.forEach(this::addItem);
  }

  final void clearSelection2() {
    treeTable.getSelectionModel().clearSelection();
  }

  /**
   * Find a folder tree item for the given folder path, and return it.
   */
  TreeItem<CrawlTableNodeData> findItem(final String folder) {
    // A non-empty path is matched as a whole against direct children of the root; it is not split
    // into nested levels, and it is created if absent.
    TreeItem<CrawlTableNodeData> item = treeTable.getRoot();
    if (folder.isEmpty()) {
      return item;
    } else {
      return getOrCreateChild(item, folder);
    }
  }

  final void loadCrawls(final String filter, final Set<CrawlModeFilter2> modes, final CrawlFilter type, final Action callback) {
    // A blank filter with the ALL type means the store itself is empty, so the no-crawls message
    // is shown; otherwise the no-matching-data message is used. A whitespace-only filter gets the
    // no-crawls text but still uses filteredRootItem, because the root choice tests isEmpty.
    String set = filter.isBlank() && type.isAll() ?
      Messages.translate("dialog.crawls.placeholder.nocrawls") :
      Messages.translate("tableview.placeholder.nodata");
    treeTable.setPlaceholder(Placeholders.createTextBox(set, TextAlignment.LEFT, "placeholder_text"));
    // Selection is cleared before the roots are swapped so that nothing stays selected from the
    // tree being hidden.
    treeTable.getSelectionModel().clearSelection();
    treeTable.setRoot(filter.isEmpty() ? rootItem : filteredRootItem);
    runLoadTask(filter, ExpandNodesOption.EXPAND_NODES_TRUE, modes, type, callback);
  }

  private TreeItem<CrawlTableNodeData> createRootItem() {
    // Roots carry DbProjectPath.EMPTY and start expanded, and the table never collapses them.
    final TreeItem<CrawlTableNodeData> result = new TreeItem<>(new CrawlTableNodeData(crawlStore.getFolder(), DbProjectPath.EMPTY, crawlStore, crawlActions));
    result.setExpanded(true);
    return result;
  }

  private static boolean isCrawlItem(TreeItem<CrawlTableNodeData> i) {
    // Having a key is what distinguishes a crawl row from a folder row throughout this class.
    return i.getValue().hasKey();
  }

  private static long sumChildSizes(TreeItem<CrawlTableNodeData> parent) {
    long result = 0;
    for (TreeItem<CrawlTableNodeData> child : parent.getChildren()) {
      result += child.getValue().getProjectSize();
    }
    return result;
  }


  private void runLoadTask(String filter, final ExpandNodesOption expanded, Set<CrawlModeFilter2> modes, CrawlFilter type, final Action callback) {
    // Owned by the table's window; cancelling the dialog is forwarded to loader.cancel.
    final ProgressDialog dialog = new ProgressDialog(FxThreads.findOwnerWindow(treeTable), Messages.translate("dialog.crawls.loading.progress.title"),
      ProgressDialogOption.CANCELLABLE);

    final String progressText = Messages.translate("dialog.crawls.loading.progress");
    dialog.show(new Progress(progressText));
    CrawlListLoader loader = new CrawlListLoader(
      this,
      expanded,
      progress -> dialog.updateProgress(new Progress(progress.floatValue(), progressText)),
      () -> {
        dialog.close();
        callback.call();
      }
    );
    dialog.setCancellable(loader::cancel);

    // The progress dialog is already showing when loading starts, and the loader reports back
    // through the two lambdas above.
    loader.load(filter, modes, type);
  }

  public final TreeItem<CrawlTableNodeData> getOrCreateChild(final TreeItem<CrawlTableNodeData> parent, final String folder) {

    // Only folder children are considered, and the first exact path match wins; crawl rows never
    // match.
    Optional<TreeItem<CrawlTableNodeData>> match = parent.getChildren()
      .stream()
      .filter(i -> !isCrawlItem(i))
      .filter(projectsFolder -> projectsFolder.getValue().getProjectPath().equals(folder))
      .findFirst();


    TreeItem<CrawlTableNodeData> result;

    if (match.isPresent()) {
      result = match.get();
    } else {
      // The new folder's path comes from crawlStore.findOrCreate, so the store learns about the
      // folder as soon as a row needs it.
      result =
        new TreeItem<>(new CrawlTableNodeData(crawlStore.getFolder(), crawlStore.findOrCreate(folder), crawlStore, crawlActions));
      parent.getChildren().add(result);
    }


    // The result is expanded even when it already existed, so adding to a collapsed folder reopens
    // it.
    result.setExpanded(true);
    return result;
  }

  private boolean canDropOnRow(Dragboard db, TreeTableRow<CrawlTableNodeData> row) {
    boolean result = false;

    // A drop is allowed only when this table's drag format is present, the same selection check as
    // at drag start passes, the target row is not the dragged row, the dragged index still
    // resolves to an item, the target is a folder or the root, and the target is not already the
    // source's parent. For example, dragging row 3 from folder A back onto A's row is refused.
    if (db.hasContent(CRAWL_ROW_FORMAT) && CrawlSelections.allSelectedFolders(this)) {
      // The content is the Integer that row.getIndex() placed when the drag started.
      int draggedIndex = (int) db.getContent(CRAWL_ROW_FORMAT);
      if (row.getIndex() != draggedIndex) {
        TreeItem<CrawlTableNodeData> source = treeTable.getTreeItem(draggedIndex);
        if (source != null) {
          TreeItem<CrawlTableNodeData> rowItem = getRowItem(row);
          result = !isCrawlItem(rowItem) && source.getParent() != rowItem;
        } else {
          LOG.warn("Got null source for tree item");
        }
      }
    }

    return result;
  }

  private TreeItem<CrawlTableNodeData> getRowItem(TreeTableRow<CrawlTableNodeData> row) {
    // Empty rows stand for the root, so the blank area under the rows behaves as a drop target for
    // the top level.
    TreeItem<CrawlTableNodeData> result = treeTable.getRoot();
    if (!row.isEmpty()) {
      result = row.getTreeItem();
    }
    return result;
  }

  /**
   * Null items and crawl rows end the recursion, so crawls and anything beneath them are never
   * touched. The root is walked but never collapsed, which keeps the hidden root open.
   */
  final void setExpandedRecursive(TreeItem<CrawlTableNodeData> item, final ExpandNodesOption state) {

    // We don't expand or collapse on crawls.
    if (item != null && !item.getValue().hasKey()) {
      if (item != treeTable.getRoot()) {
        item.setExpanded(state == ExpandNodesOption.EXPAND_NODES_TRUE);
      }
      item.getChildren().forEach(child -> setExpandedRecursive(child, state));
    }
  }
}
