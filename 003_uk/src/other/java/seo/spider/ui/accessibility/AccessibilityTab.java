/*
 * Accessibility details tab with two panes: a tree of issues grouped under outcome headings, and a
 * table of address and selector pairs for the selected issue. Mode changes and row rebuilds both
 * go through reloadTree. It clears the tree, table and selection, asks updatePlaceholder whether
 * anything can be shown, and only then builds the tree from the visible rows. Selecting a tree
 * item fills the legend and the detail table from that item's group. getNode assembles the layout
 * and shows the filter toolbar only while the host is in crawl diff mode.
 */
package seo.spider.ui.accessibility;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.util.Callback;

import seo.spider.config.CrawlerMode;
import seo.spider.results.ResultsManager;
import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.CrawlDiffTab;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ViewOption;
import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.accessibility.AxeCoreResult;
import uk.co.mivotor.seospider.accessibility.AxeIssue;
import uk.co.mivotor.seospider.accessibility.AxeNode;
import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.fx.util.text.PlaceholderFactory;
import uk.co.mivotor.utils.fx.util.text.TextFlowFactory;
import uk.co.mivotor.utils.fx.util.WindowUtils;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;

/**
 * Details tab showing accessibility results.
 */
public final class AccessibilityTab extends CrawlDiffTab {

    /**
     * Serves as the tab id passed to the superclass and as the key given to the FilterableTable.
     */
    private static final String TAB_ID = "details.tab.accessibility";

    private static final String PLACEHOLDER_NOT_CONFIGURED = Messages.get("details.accessibility.placeholder.not_configured");
    private static final String PLACEHOLDER_NO_DATA = Messages.get("details.accessibility.placeholder.no_data");
    private static final String PLACEHOLDER_NONE_SELECTED = Messages.get("details.accessibility.placeholder.none_selected");

    /**
     * The root holds no value and is hidden. Its children are the outcome headings and its
     * grandchildren are the issue groups.
     */
    private final TreeTableView<AccessibilityGroup> issueTable;
    private final FilterableTable<IssueSource> detailsTable;
    private final TextFlow legendFlow = new TextFlow();
    /**
     * Shared with the detail table's item factory and emptied in clearRows.
     */
    private final DetailsDataProvider detailsProvider;

    public AccessibilityTab(
            final ResultsManager results,
            final TabStateHolder host
    ) {
        super(
                TAB_ID,
                results,
                host
        );

        // The supplier reads the JavaScript setting each time it is called, so a later config
        // change is seen without rebuilding the provider.
        this.detailsProvider = new DetailsDataProvider(
                this.results.getConfig(),
                results.getContext(),
                () -> results.getConfig().getSpiderConfig()
                        .getConfig()
                        .isJavascriptEnabled()
        );

        final TreeTableView<AccessibilityGroup> treeTable = new TreeTableView<>(new TreeItem<>());
        treeTable.setId("accessibility_details_tree");
        treeTable.setShowRoot(false);
        treeTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Single selection with cell selection on. The selection bridge below passes this
        // selection to the context menu and to each column's cell factory.
        treeTable.getSelectionModel().setCellSelectionEnabled(true);

        final TreeTableSelectionBridge<AccessibilityGroup> selectionBridge = new TreeTableSelectionBridge<>(treeTable);

        final ContextMenuBuilder<TreeItem<AccessibilityGroup>> contextMenu = new ContextMenuBuilder(
                selectionBridge,
                () -> "accessability",
                new TreeTableCopyHandler<>(treeTable),
                new TableSortPolicy<>()
        );
        contextMenu.attach();

        final TreeTableColumn<AccessibilityGroup, String> issueColumn = createColumn(
                Messages.get("details.accessibility.issue"),
                selectionBridge,
                AccessibilityGroup::getTitle
        );
        final TreeTableColumn<AccessibilityGroup, String> rulesColumn = createColumn(
                Messages.get("details.accessibility.guidelines"),
                selectionBridge,
                AccessibilityGroup::getItemsText
        );
        final TreeTableColumn<AccessibilityGroup, String> impactColumn = createColumn(
                Messages.get("details.accessibility.impact"),
                selectionBridge,
                AccessibilityGroup::getImpact
        );

        // Only the first two columns get widths. The flex-last-column policy lets the impact
        // column take the rest of the space.
        issueColumn.setPrefWidth(300);
        rulesColumn.setPrefWidth(150);

        treeTable.getColumns().add(issueColumn);
        treeTable.getColumns().add(rulesColumn);
        treeTable.getColumns().add(impactColumn);
        treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        this.issueTable = treeTable;

        final FilterableTable<IssueSource> table = new FilterableTable<>(
                new AccessibilityItemFactory(detailsProvider),
                TAB_ID
        );
        table.getTable().setId("accessibility_details_table");

        // Detail rows are IssueSource values: the page address in the first column and the element
        // selector in the second.
        table.setColumns(List.of(
                DataColumn.builder(
                        Messages.get("table.column.address"),
                        200,
                        IssueSource::getSource
                ).build(),
                DataColumn.builder(
                        Messages.get("details.accessibility.location"),
                        400,
                        IssueSource::getSelector
                ).build()
        ));
        this.detailsTable = table;

        issueTable.getSelectionModel()
                .selectedItemProperty()
                .addListener((observable, oldItem, newItem) -> {
                    // Null arrives when the selection is cleared, as reloadTree does. The legend
                    // and table are then left untouched.
                    if (newItem != null) {
                        final AccessibilityGroup group = newItem.getValue();
                        TextFlowFactory.populateLegend(this.legendFlow, group.getHeader());
                        // setAll replaces the rows, so the table only ever shows the most recently
                        // selected group.
                        this.detailsTable.getItems2().setAll(group.getEntries());
                    }
                });

        // Sets the starting placeholders before any rows exist, which also covers the case where
        // JavaScript rendering is not configured.
        updatePlaceholder();
    }

    @Override
    protected final void applyMode(
            final CrawlDiffDetail mode
    ) {
        reloadTree();
    }

    @Override
    protected final void rebuildRows() {
        reloadTree();
    }

    /**
     * This tab filters no rows, so the callback runs at once and the caller can continue.
     */
    @Override
    protected final void applyFilterRows(final VoidCallback callback) {
        callback.call();
    }

    @Override
    protected final void clearRows() {
        // The provider is cleared first, then the tree, the table and the legend. The placeholders
        // are then reset for the emptied state.
        this.detailsProvider.clear();
        this.issueTable.getRoot().getChildren().clear();
        this.detailsTable.getItems2().clear();
        TextFlowFactory.clearLegend(this.legendFlow);
        updatePlaceholder();
    }

    @Override
    public final void setFilter(final UiModeConfig config) {
    }

    @Override
    public final Node getNode() {
        // Wraps the detail table in a footer, then in a toolbar whose refresh action runs the
        // export in openColumnChooser.
        final BorderPane details = new BorderPane(
                this.detailsTable.getTableHelper()
                        .transform(TableFooter::new)
                        .transform(tableView -> ToolbarTableView.builder(tableView)
                                .withRefresh(this::openColumnChooser)
                                .build()
                        )
                        .getNode()
        );

        final HBox legendBox = new HBox(5);
        legendBox.setPadding(new Insets(3, 5, 3, 5));
        legendBox.getChildren().add(this.legendFlow);
        details.setTop(legendBox);

        final SplitPane split = new SplitPane();
        // The tree sits on the left and the legend plus details on the right.
        split.getItems().addAll(this.issueTable, details);

        final BorderPane root = new BorderPane();
        root.setCenter(split);

        final BorderPane rootPane = root;
        // Built once per getNode call and reused by the listener below, so toggling the mode only
        // attaches or detaches this same bar.
        final ToolBar bar
                = new ToolBar(
                this.createFilterModel().getNode()
        );

        // The filter toolbar is only shown in crawl diff mode
        if (host.getSelection().getMode() == SpiderMode.CRAWL_DIFF) {
            rootPane.setTop(bar);
        }

        // Reacts to every later selection change, keeping the toolbar in step with the mode.
        host.selectionProperty().addListener((ChangeListener<? super UiModeConfig>) (ov, nv1, nv2) -> {
            if (nv2.getMode() == SpiderMode.CRAWL_DIFF) {
                rootPane.setTop(bar);
            } else {
                rootPane.setTop(null);
            }
        });

        return root;
    }

    @Override
    public final Optional<ViewOption> getSelectedElement() {
        return Optional.empty();
    }

    @Override
    public final boolean isApplicableTo(final UiModeConfig uiModeConfig) {
        // Shown only when the UI mode config has accessibility enabled.
        return uiModeConfig.isAccessibilityEnabled();
    }

    @Override
    public final boolean isSelectable() {
        // Needs only JavaScript enabled. isRenderMode also requires RENDER crawler mode, so the
        // tab can be selectable yet show the not-configured placeholder.
        return getPersistableState()
                .getConfig()
                .isJavascriptEnabled();
    }

    // ---- private helpers ----
    private void reloadTree() {
        // Clearing rows and selection first stops the selection listener from pointing at groups
        // that are about to be replaced.
        this.issueTable.getRoot().getChildren().clear();
        this.detailsTable.getItems2().clear();
        this.issueTable.getSelectionModel().clearSelection();
        // updatePlaceholder returns true when nothing should be shown, so the tree then stays
        // empty under its placeholder.
        if (!updatePlaceholder()) {
            final List<TreeItem<AccessibilityGroup>> treeItems = buildTreeItems(getVisibleRows());
            this.issueTable.getRoot().getChildren().setAll(treeItems);
        }
    }

    /**
     * Exports the rows of the details table.
     */
    private void openColumnChooser() {
        // Finds the owning window only when the export runs, by looking up the detail table's
        // window.
        final ExportLocationChooser exportWizard = new ExportLocationChooser(
                () -> WindowUtils.windowOf(detailsTable.getTable()),
                results
        );

        // Exports the detail table's current view, with the tab title used for all three title
        // arguments.
        exportWizard.export(
                elementType.getExportName(),
                getTitle(),
                getTitle(),
                getTitle(),
                detailsTable.getView()
        );
    }

    private static TreeTableColumn<AccessibilityGroup, String> createColumn(
            final String title,
            final TreeTableSelectionBridge<AccessibilityGroup> selectionBridge,
            final Function<AccessibilityGroup, String> valueMapper
    ) {
        final TreeTableColumn<AccessibilityGroup, String> column = new TreeTableColumn<>(title);
        // Each cell reads its text by applying the column's mapper to the AccessibilityGroup
        // inside the row's TreeItem.
        column.setCellValueFactory(
                (CellDataFeatures<AccessibilityGroup, String> features) -> new SimpleStringProperty(
                        valueMapper.apply(features.getValue().getValue())
                )
        );

        // All columns share one selection bridge, so cell events and the context menu see the same
        // selection.
        final Callback<TreeTableColumn<AccessibilityGroup, String>, TreeTableCell<AccessibilityGroup, String>> cellFactory
                = new ColumnCellFactory<AccessibilityGroup, String>(
                        List.of(
                                new TreeCellEventBinder()
                        ),
                        selectionBridge
                )
                        .createCellFactory();

        column.setCellFactory(cellFactory);

        return column;
    }

    private static List<TreeItem<AccessibilityGroup>> buildTreeItems(
            final List<AbstractCacheableData> pagesProcessed
    ) {
        final List<TreeItem<AccessibilityGroup>> outcomePages = new ArrayList<>();

        // Keeps only pages that have an accessibility result. An empty map makes this method
        // return an empty list, and the tree then shows the no-data placeholder.
        final Map<AbstractCacheableData, AxeCoreResult> pagesProcessedClient = AccessibilityResultStore.collectResults(pagesProcessed);

        if (!pagesProcessedClient.isEmpty()) {
            // Failures are the violations in every WCAG category, not a subset.
            final TreeItem<AccessibilityGroup> fail
                    = buildOutcomeItem(
                            Outcome.FAIL,
                            pagesProcessedClient,
                            result -> result.getViolationsByCategory(
                                    EnumSet.allOf(WcagCategory.class)
                            )
                    );
            // Only the fail and incomplete headings start expanded. Not-applicable and passed stay
            // collapsed.
            fail.setExpanded(true);

            final TreeItem<AccessibilityGroup> incomplete
                    = buildOutcomeItem(
                            Outcome.INCOMPLETE,
                            pagesProcessedClient,
                            AxeCoreResult::getIncomplete
                    );
            incomplete.setExpanded(true);

            final TreeItem<AccessibilityGroup> notApplicable
                    = buildOutcomeItem(
                            Outcome.NOT_APPLICABLE,
                            pagesProcessedClient,
                            AxeCoreResult::getInapplicable
                    );

            final TreeItem<AccessibilityGroup> passed = buildOutcomeItem(
                    Outcome.PASS,
                    pagesProcessedClient,
                    AxeCoreResult::getPasses
            );

            // The order is fixed: fail, incomplete, not applicable, passed.
            outcomePages.addAll(
                    List.of(
                            fail,
                            incomplete,
                            notApplicable,
                            passed
                    )
            );
        }
        return outcomePages;
    }

    private static TreeItem<AccessibilityGroup> buildOutcomeItem(
            final Outcome outcome,
            final Map<AbstractCacheableData, AxeCoreResult> allResults,
            final Function<AxeCoreResult, List<AxeIssue>> extractor
    ) {
        // The heading item holds a status group, and the issue groups below are added as its
        // children.
        final TreeItem<AccessibilityGroup> outcomeItem = new TreeItem<>(AccessibilityGroup.forStatus(outcome));
        final Map<String, AccessibilityGroup> groups = new HashMap<>();

        // Merges issues across pages by id. Say issue X appears on page A with one node of two
        // selectors and on page B with one selector. X then becomes a single group with three
        // entries: two for A's address and one for B's.
        allResults.forEach((crawlData, result) -> {
            final List<AxeIssue> issueList = extractor.apply(result);
            final String url = crawlData.getAddress();

            for (final AxeIssue issue : issueList) {
                // The group's categories, impact and description come from the first page visited
                // with this id. That page depends on the result map's iteration order.
                final AccessibilityGroup group = groups.computeIfAbsent(
                        issue.getId(),
                        id -> AccessibilityGroup.create(
                                issue.getId(),
                                issue.getWcagCategories(),
                                issue.getImpact(),
                                issue.getDescription()
                        )
                );

                for (final AxeNode node : issue.getNodes()) {
                    for (final String selector : node.getTargetSelectors()) {
                        // Repeated address and selector pairs are not merged; each one adds
                        // another entry.
                        group.addEntry(new IssueSource(url, selector));
                    }
                }
            }
        });

        // Sort groups and add them as children
        groups.values().stream()
                .sorted(AccessibilityGroup.byImpact())
                .forEach(group -> outcomeItem.getChildren().add(new TreeItem<>(group)));

        return outcomeItem;
    }

    /**
     * Sets the placeholders for the current state.
     *
     * @return true if no data is to be shown, else false
     */
    private boolean updatePlaceholder() {
        // Default placeholders
        setTablePlaceholder(PLACEHOLDER_NO_DATA);
        // These are the defaults, kept when data can be shown or when the tree ends up empty for
        // another reason.
        setDetailsPlaceholder(PLACEHOLDER_NONE_SELECTED);

        // The first matching case wins. Outside render mode, both panes show not configured. With
        // zero rows, nothing is selected. With one row but no visible rows, the URL is not in the
        // crawl. Two rows with no visible rows match none of these, so the empty tree keeps the
        // no-data default.
        boolean clear = false;
        if (!isRenderMode()) {
            //placefill the tree only in JS mode
            setTablePlaceholder(PLACEHOLDER_NOT_CONFIGURED);
            setDetailsPlaceholder(PLACEHOLDER_NOT_CONFIGURED);
            clear = true;
        } else if (getRowCount() == 0) {
            //nothing is selected at all
            setTablePlaceholder(Messages.get("details.placeholder.noneselected"));
            clear = true;
        } else if (getRowCount() == 1 && getVisibleRows().isEmpty()) {
            //a URL is selected but is not in the crawl
            setTablePlaceholder(
                    Messages
                            .get("details.placeholder.url_not_in_crawl")
            );
            clear = true;
        }

        return clear;
    }

    private boolean isRenderMode() {
        // Both conditions must hold: JavaScript enabled and the crawler mode set to RENDER.
        if (getPersistableState()
                .getConfig()
                .isJavascriptEnabled()
                && getPersistableState()
                        .getConfig()
                        .getCrawlerMode() == CrawlerMode.RENDER) {
            return true;
        }

        return false;
    }

    private void setTablePlaceholder(final String text) {
        // Placeholder for the issue tree, shown whenever the root has no children.
        this.issueTable.setPlaceholder(
                PlaceholderFactory.create(
                        text,
                        TextAlignment.CENTER,
                        "placeholder_text"
                )
        );
    }

    private void setDetailsPlaceholder(final String text) {
        // The detail table shows this message in place of rows, for example until an issue is
        // selected.
        this.detailsTable.showMessage(text, TextAlignment.CENTER);
    }

}
