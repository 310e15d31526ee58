/*
 * Builds and maintains the overview tree table. It has a hidden root, an optional Summary node and
 * a Crawl Data node with one child per main-tab SeoElement. The TabCallbacks methods keep the
 * Crawl Data children in step with tab changes, and rebuildColumns swaps between the crawl-diff
 * column set and the plain URLs/percentage set. Selection changes go through an
 * OverviewSelectionHandler that initUpdater creates once. moveTab, insertTab, refreshUpdater and
 * the filter-toggle cells all use it, so initUpdater must run before them. registerNode lets
 * TreeContents fill each element node's subtree.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.StackPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiModeConfig;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawls.NumberTableCell;
import uk.co.mivotor.ui.crawls.PercentTableCell;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabCallbacks;
import uk.co.mivotor.utils.tabs.TabPaneView;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.utils.CollectionUtils2;

public class OverviewPanel implements TabCallbacks {
    private static final Logger LOG = LogManager.getLogger(OverviewPanel.class);

    private final ResultsManager results;

    private final TreeTableView<OverviewItem> table;
    /**
     * Created once and reused by every rebuildTree, which only clears and refills its children.
     * The handler bound to it in initUpdater therefore stays attached.
     */
    private final TreeItem<OverviewItem> crawlDataItem;

    /**
     * Null until initUpdater runs.
     */
    private OverviewSelectionHandler updater;

    OverviewPanel(@NotNull ResultsManager results, @NotNull TabPaneView tabPane) {
        // Registers this panel so the tab pane's reorder and insert events reach the tree.
        tabPane.setTabCallbacks(this);

        this.results = results;

        table = new TreeTableView<>();

        table.setRoot(new TreeItem<>());
        table.getRoot().setExpanded(true);
        // The root is hidden, so its children (Summary, Crawl Data) appear as the top-level rows.
        table.setShowRoot(false);
        table.setId("overview_summary_stats_table");

        // Not added to the root here; rebuildTree appends it after any summary node.
        crawlDataItem = new TreeItem<>(new PlainOverviewItem(Messages.get("overviewpanel.overview.crawl_data"), "Crawl Data"));
        crawlDataItem.setExpanded(true);
    }

    @Override
    public final void moveTab(@NotNull CustomisableTab moved, int targetTabIdx) {
        // Selection handling is suspended while the node for the moved tab is inserted at
        // targetTabIdx, so the intermediate tree change doesn't trigger selection updates.
        updater.suspendSelection();

        // The tab must hold an SeoElement under the "seoElement" property, otherwise the cast
        // fails.
        SeoElement seoElement = (SeoElement) moved.getProperty("seoElement");
        TreeItem<OverviewItem> newItem = createTreeItem(seoElement);

        crawlDataItem.getChildren().add(targetTabIdx, newItem);
        updater.resumeSelection();
    }

    @Override
    public final void insertTab(@NotNull CustomisableTab inserted, int idx) {
        // idx must be below the Crawl Data child count. For example, with 3 children an idx of 3
        // logs the list "0: …, 1: …, 2: …" at fatal level and throws IllegalArgumentException.
        if (idx >= crawlDataItem.getChildren().size()) {
            ObservableList<TreeItem<OverviewItem>> children = crawlDataItem.getChildren();
            List<String> names = IntStream.range(0, children.size())
                    .boxed()
                    .map(i -> i + ": " + children.get(i).getValue().getName())
                    .toList();

            String msg = "idx of " + idx + " exceeds size of " + children.size() + " for tab " + inserted.getName() + ". SeoElements: " + names;

            LOG.fatal(msg);
            throw new IllegalArgumentException(msg);
        }

        updater.suspendSelection();
        // Removes the node at idx, with selection handling suspended as in moveTab.
        crawlDataItem.getChildren().remove(idx);
        updater.resumeSelection();
    }

    @Override
    public final void removeTab(@NotNull CustomisableTab removed) {
    }

    @Override
    public final void swapTabs(int idx1, int idx2) {
        // The selected item is captured before the swap so it can be reselected and scrolled into
        // view after the children are reordered.
        TreeItem<OverviewItem> selectedItem = table.getSelectionModel().getSelectedItem();
        CollectionUtils2.swap(crawlDataItem.getChildren(), idx1, idx2);

        table.getSelectionModel().select(selectedItem);
        table.scrollTo(table.getSelectionModel().getSelectedIndex());
    }

    @Override
    public final void addTab(@NotNull CustomisableTab added) {
        // Do nothing.
    }

    /**
     * PARITY elements get a FilterKeyPairItem row and every other element type gets a
     * ChangeCountItem. FilterTreeBuilder also uses this to build its leaf rows.
     */
    @NotNull
    public static DataRow createElementNode(@NotNull SeoElement element, @NotNull SeoElementFilterKey filterKey) {
        DataRow row;
        if (element.getType() == SeoElementTab.PARITY) {
            row = new FilterKeyPairItem(element, filterKey);
        } else {
            row = new ChangeCountItem(element, filterKey);
        }

        return row;
    }

    final ReadOnlyObjectProperty<TreeItem<OverviewItem>> selectedItemProperty() {
        return table.getSelectionModel().selectedItemProperty();
    }

    /**
     * Both the root and Crawl Data children are cleared first, so repeated calls don't duplicate
     * nodes. Crawl Data is always added last, and its element nodes follow the order of configs.
     */
    final void rebuildTree(@NotNull UiModeConfig mode, @NotNull List<SeoElement> configs) {
        table.getRoot().getChildren().clear();
        crawlDataItem.getChildren().clear();

        if (mode.getShowCrawlOverview()) {
            TreeItem<OverviewItem> summaryItem = new TreeItem<>(new PlainOverviewItem(Messages.get("overviewpanel.overview.summary"), "Summary"));
            summaryItem.setExpanded(true);
            table.getRoot().getChildren().add(summaryItem);
            // Summaries are built fresh from the results on each rebuild and added as eight rows
            // in fixed order.
            OverviewSummaries summaries = new OverviewSummaries(results);

            summaryItem.getChildren().add(new TreeItem<>(summaries.getOverviewTotals()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getStatusCodes()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getTitles()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getMetaDescriptions()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getInternalUrls()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getExternalUrls()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getIndexableUrls()));
            summaryItem.getChildren().add(new TreeItem<>(summaries.getCanonicals()));
        }

        table.getRoot().getChildren().add(crawlDataItem);

        configs.forEach(tab -> {
            TreeItem<OverviewItem> treeItem = createTreeItem(tab);
            crawlDataItem.getChildren().add(treeItem);
        });
    }

    final void initUpdater(@NotNull MainTabsPanel mainTabs, @NotNull CustomisableTab selectedTab) {
        // Only the first call creates and binds the handler; later calls ignore their mainTabs and
        // selectedTab arguments.
        if (updater == null) {
            updater = new OverviewSelectionHandler(mainTabs, selectedTab);
            updater.bind(crawlDataItem, table);
        }
    }

    final OverviewSelectionHandler getUpdater() {
        return updater;
    }

    final Node getView() {
        return table;
    }

    /**
     * A selected leaf is mapped to its parent, so picking a filter row returns its element or
     * category node. The result is null when nothing is selected.
     */
    final TreeItem<OverviewItem> getSelectedRow() {
        TreeItem<OverviewItem> selected = table.getSelectionModel().getSelectedItem();
        if (selected != null && selected.getChildren().isEmpty()) {
            selected = selected.getParent();
        }

        return selected;
    }

    final void refreshUpdater() {
        updater.selectFirstChild();
    }

    final void refreshTable() {
        // registerNode runs again on every element node. Builders such as FilterTreeBuilder leave
        // existing subtrees alone, so only empty nodes get filled before the table repaints.
        crawlDataItem.getChildren().forEach(OverviewPanel::registerNode);
        table.refresh();
    }

    final void clearSelection() {
        table.getSelectionModel().clearSelection();
    }

    final void rebuildColumns(@NotNull UiModeConfig mode) {
        // Columns are cleared first. Crawl-diff mode then builds nine columns and every other mode
        // three, and both end with the flex-last-column resize policy.
        table.getColumns().clear();

        if (mode.getMode() == SpiderMode.CRAWL_DIFF) {

            TreeTableColumn<OverviewItem, String> nameColumn = createNameColumn(results);
            nameColumn.setPrefWidth(270);

            // The raw ObservableValue cast lets the Number-typed property serve as an Integer
            // column value. A null getter result gives a null property and an empty cell.
            TreeTableColumn<OverviewItem, Integer> currentColumn = createColumn(
                    Messages.get("crawldiff.tablecolumn.current_urls"),
                    Messages.get("crawldiff.crawldifftype.current.description"),
                    row -> (ObservableValue) toIntProperty(row.getCurrent()),
                    () -> new EmptyOverviewTab(RowSink.CURRENT, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            currentColumn.setPrefWidth(70);

            TreeTableColumn<OverviewItem, Integer> previousColumn = createColumn(
                    Messages.get("crawldiff.tablecolumn.previous_urls"),
                    Messages.get("crawldiff.crawldifftype.previous.description"),
                    row -> (ObservableValue) toIntProperty(row.getPrevious()),
                    () -> new EmptyOverviewTab(RowSink.PREVIOUS, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            previousColumn.setPrefWidth(70);

            TreeTableColumn<OverviewItem, Integer> changeColumn = createColumn(
                    Messages.get("crawldiff.tablecolumn.change"),
                    Messages.get("crawldiff.tablecolumn.change.description"),
                    row -> (ObservableValue) toIntProperty(row.getDiff()),
                    ChangeCell::new,
                    "-fx-alignment: CENTER-RIGHT");
            changeColumn.setPrefWidth(86);

            TreeTableColumn<OverviewItem, Double> percentTrendCells = createColumn(
                    Messages.get("crawldiff.tablecolumn.change_percent"),
                    Messages.get("crawldiff.tablecolumn.change_percent.description"),
                    row -> (ObservableValue) toDoubleProperty(row.getDiffPercent()),
                    PercentTrendCell::new,
                    "-fx-alignment: CENTER-RIGHT");
            percentTrendCells.setPrefWidth(86);

            // Diff columns reuse the generic OverviewItem getters: Added reads getSecondary, New
            // reads getCount, Removed reads getBlockedCount and Missing reads getDisplayCount.
            // Each cell toggles its matching RowSink.
            TreeTableColumn<OverviewItem, Integer> addedColumn = createColumn(
                    Messages.get("crawldiff.crawldifftype.added"),
                    Messages.get("crawldiff.crawldifftype.added.description"),
                    row -> (ObservableValue) toIntProperty(row.getSecondary()),
                    () -> new FilterToggleCell(RowSink.ADDED, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            addedColumn.setPrefWidth(70);

            TreeTableColumn<OverviewItem, Integer> newColumn = createColumn(
                    Messages.get("crawldiff.crawldifftype.new"),
                    Messages.get("crawldiff.crawldifftype.new.description"),
                    row -> (ObservableValue) toIntProperty(row.getCount()),
                    () -> new FilterToggleCell(RowSink.NEW, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            newColumn.setPrefWidth(70);

            TreeTableColumn<OverviewItem, Integer> removedColumn = createColumn(
                    Messages.get("crawldiff.crawldifftype.removed"),
                    Messages.get("crawldiff.crawldifftype.removed.description"),
                    row -> (ObservableValue) toIntProperty(row.getBlockedCount()),
                    () -> new FilterToggleCell(RowSink.REMOVED, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            removedColumn.setPrefWidth(70);

            TreeTableColumn<OverviewItem, Integer> missingColumn = createColumn(
                    Messages.get("crawldiff.crawldifftype.missing"),
                    Messages.get("crawldiff.crawldifftype.missing.description"),
                    row -> (ObservableValue) toIntProperty(row.getDisplayCount()),
                    () -> new FilterToggleCell(RowSink.MISSING, this::toggleFilter),
                    "-fx-alignment: CENTER-RIGHT");
            missingColumn.setPrefWidth(70);

            table.getColumns().addAll(List.of(nameColumn, currentColumn, previousColumn, changeColumn, percentTrendCells, addedColumn, newColumn, removedColumn, missingColumn));
        } else {
            TreeTableColumn<OverviewItem, String> nameColumn = createNameColumn(results);
            nameColumn.setPrefWidth(350);

            // Without a description, these headers are plain text with no tooltip. URLs come from
            // getTotal and the percentage from getPercent.
            TreeTableColumn<OverviewItem, Integer> urlsColumn = createColumn(
                    Messages.get("overviewpanel.overview.urls"),
                    null,
                    row -> (ObservableValue) toIntProperty(row.getTotal()),
                    NumberTableCell::new,
                    "-fx-alignment: CENTER-RIGHT");
            urlsColumn.setPrefWidth(75);

            TreeTableColumn<OverviewItem, Double> percentColumn = createColumn(
                    Messages.get("overviewpanel.overview.percentage_of_total"),
                    null,
                    row -> (ObservableValue) toDoubleProperty(row.getPercent()),
                    () -> new PercentTableCell<>(OverviewPanel::formatCount),
                    "-fx-alignment: CENTER-RIGHT");
            percentColumn.setPrefWidth(75);

            table.getColumns().addAll(List.of(nameColumn, urlsColumn, percentColumn));
        }

        table.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    }

    private static TreeItem<OverviewItem> createTreeItem(SeoElement element) {
        // The element node starts expanded, and its subtree is filled at once through
        // registerNode.
        TreeItem<OverviewItem> root = new TreeItem<>(new ElementOverviewItem(element));
        root.setExpanded(true);
        registerNode(root);

        return root;
    }

    private static TreeTableColumn<OverviewItem, String> createNameColumn(ResultsManager results) {
        // Blank header and no tooltip. The text comes from the row's toString and is drawn by
        // InfoIconCell with the results.
        return createColumn(
                "",
                null,
                row -> new SimpleStringProperty(row.toString()),
                () -> new InfoIconCell(results),
                null);
    }

    @Nullable
    private static SimpleIntegerProperty toIntProperty(Integer count) {
        SimpleIntegerProperty countProp = null;
        if (count != null) {
            countProp = new SimpleIntegerProperty(count);
        }

        return countProp;
    }

    @Nullable
    private static SimpleDoubleProperty toDoubleProperty(Double value) {
        SimpleDoubleProperty valueProp = null;
        if (value != null) {
            valueProp = new SimpleDoubleProperty(value);
        }

        return valueProp;
    }

    private void toggleFilter(@NotNull RowSink rowSink, @NotNull OverviewItem row) {
        // Forwards to the handler, so initUpdater must have run.
        updater.applyMode(row, rowSink);
    }

    private static <T> TreeTableColumn<OverviewItem, T> createColumn(@NotNull String label,
                                                                     @Nullable String description,
                                                                     @NotNull Function<OverviewItem, ObservableValue<T>> getter,
                                                                     @NotNull Supplier<TreeTableCell<OverviewItem, T>> factory,
                                                                     @Nullable String alignCss) {
        // Every column is unsortable with a minimum width of 30. The cell value factory unwraps
        // the TreeItem and passes its OverviewItem to the getter.
        TreeTableColumn<OverviewItem, T> column = new TreeTableColumn<>();
        column.setMinWidth(30);
        column.setCellValueFactory(data -> getter.apply(data.getValue().getValue()));
        column.setCellFactory(ignored -> factory.get());
        column.setSortable(false);
        column.setStyle(alignCss);

        // With a description, the header becomes a left-aligned Label in a StackPane with a
        // tooltip (400 passed to Controls.createTooltip) in place of plain text.
        if (description != null) {
            // Define tooltip
            Label label3 = new Label(label);
            StackPane stack = new StackPane(label3);
            StackPane.setAlignment(label3, Pos.CENTER_LEFT);
            Tooltip.install(stack, Controls.createTooltip(description, 400));
            column.setGraphic(stack);
        } else {
            column.setText(label);
        }

        return column;
    }

    @Nullable
    private static String formatCount(@NotNull OverviewItem overviewItem) {
        String id = null;
        // The id combines the source element's name with the row label; rows without a source type
        // get null.
        if (overviewItem.getSourceType() != null) {
            id = ComponentIds.seoElementFilterPercent(overviewItem.getSourceType().getName(), overviewItem.getLabel());
        }

        return id;
    }

    private static void registerNode(@NotNull TreeItem<OverviewItem> node) {
        // TreeContents picks the subtree builder by the node's source type. The node must have a
        // value.
        TreeContents.forSource(node.getValue().getSourceType()).updateChildren(node);
    }
}
