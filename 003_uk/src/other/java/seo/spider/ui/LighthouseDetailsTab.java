/*
 * Shows PageSpeed results for one selected crawled page as a split view, with a tree of metric
 * categories and audits on the left and a filterable table of report rows on the right. The mode
 * hook and the rebuild hook both call loadSelectedPage. It clears both panes, lets
 * updatePlaceholder decide whether a message replaces the data, then parses the stored response of
 * the first visible row and builds the tree. Selecting a tree entry that has a source report
 * rebuilds the table's columns from that report type and fills its rows by running the report's
 * row writer. The fields selectedPage and pageSpeedResult are set by loadSelectedPage and read by
 * the selection listener, the audit filters and renderRows.
 */
package seo.spider.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.ResultsManager;
import seo.spider.ui.pagespeed.PagespeedIssue;
import seo.spider.ui.pagespeed.ReportColumn;
import seo.spider.ui.pagespeed.ReportType;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedService;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.PreconnectScore;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.controls.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;

/**
 * Fields such as results, state and config are used here without being declared, so they come from
 * CrawlDiffTab, as do getVisibleRows and getSelectedCount.
 */
public class LighthouseDetailsTab extends CrawlDiffTab {

    private static final Logger LOG = LogManager.getLogger(LighthouseDetailsTab.class);
    private static final String TAB_TITLE_KEY = "details.tab.lighthousedetails";

    /**
     * Both messages are resolved once, when the class loads, and are reused by every placeholder
     * update.
     */
    private static final String NO_SELECTION_MESSAGE = Messages.get("details.pagespeed.placeholder.noneselected");
    private static final String NOT_CONNECTED_MESSAGE = Messages.get("details.pagespeed.placeholder.notconnected");
    /**
     * Used only by isSelectable, to let the tab be chosen while the service reports a connection.
     */
    private final ApiConnection pageSpeedService;

    /**
     * The tree's root is a blank item hidden by setShowRoot(false), so its children show as the
     * top-level category rows.
     */
    private final TreeTableView<PageSpeedEntry> metricsTree = new TreeTableView<>(new TreeItem<>());
    /**
     * Holds one ListHolder per report row; its columns are replaced each time a different tree
     * entry is selected.
     */
    private final FilterableTable<ListHolder> detailsPanel = new FilterableTable<>(new TableSortPolicy<>(), TAB_TITLE_KEY);
    // remembered widths of the details table columns, keyed by column name
    private final Map<String, Integer> metricValues = new HashMap<>();

    /**
     * Both stay null until loadSelectedPage finds a single visible row, and pageSpeedResult also
     * stays null when that row's stored response can't be parsed.
     */
    private AbstractCacheableData selectedPage;
    private PageSpeedResponse pageSpeedResult;

    public LighthouseDetailsTab(final ResultsManager results, final TabStateHolder state, final PageSpeedService pageSpeedService) {
        super(TAB_TITLE_KEY, results, state);
        metricsTree.setShowRoot(false);

        // Multiple cell selection lets the copy handler in the context menu copy a block of cells
        // rather than a single value.
        metricsTree.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        metricsTree.getSelectionModel().setCellSelectionEnabled(true);
        // The same selection bridge serves the context menu and both column cell factories, so all
        // of them see one selection.
        TreeTableSelectionBridge<PageSpeedEntry> selectionProvider = new TreeTableSelectionBridge<>(
                metricsTree);
        ContextMenuBuilder<TreeItem<PageSpeedEntry>> menuBuilder = new ContextMenuBuilder<>(
                selectionProvider,
                () -> {
                    return "psi-tree-view";
                },
                new TreeTableCopyHandler<>(metricsTree),
                new TableSortPolicy<>());
        menuBuilder.attach();

        TreeTableColumn<PageSpeedEntry, String> nameCol = new TreeTableColumn<>(Messages.get("details.url.column.name"));
        // The cell value goes through two getValue calls: the first unwraps the TreeItem and the
        // second gives the PageSpeedEntry, whose getUrl is shown.
        nameCol.setCellValueFactory(feat -> new SimpleStringProperty(feat.getValue().getValue().getUrl()));
        // The name column gets the NameCellDecorator on top of the event binder, while the value
        // column gets only the binder.
        nameCol.setCellFactory(new ColumnCellFactory<>(List.of(new TreeCellEventBinder<>(), new NameCellDecorator()), selectionProvider).createCellFactory());

        Function<PageSpeedEntry, String> valueGetter = PageSpeedEntry::getMetricKey;

        TreeTableColumn<PageSpeedEntry, String> valueCol = new TreeTableColumn<>(Messages.get("details.url.column.value"));
        valueCol.setCellValueFactory(feat -> new SimpleStringProperty(valueGetter.apply(feat.getValue().getValue())));
        valueCol.setCellFactory(new ColumnCellFactory<TreeItem<PageSpeedEntry>, String>(Collections.singletonList(new TreeCellEventBinder<>()), selectionProvider).createCellFactory());

        nameCol.setPrefWidth(300);
        valueCol.setPrefWidth(200);

        metricsTree.getColumns().add(nameCol);
        metricsTree.getColumns().add(valueCol);

        // With this policy the last column, the value column, absorbs any width left over after
        // the 300 and 200 preferred widths.
        metricsTree.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        // Clearing the table before any check means stale rows never remain, even when the new
        // selection is null or no page is loaded.
        metricsTree.getSelectionModel().selectedItemProperty().addListener((state1, oldValue, newValue) -> {
            PageSpeedEntry entry = newValue == null ? null : newValue.getValue();

            detailsPanel.getItems2().clear();

            if (entry == null || selectedPage == null || pageSpeedResult == null) {
                setDetailMessage(NO_SELECTION_MESSAGE);
                return;
            }

            // Entries without a source report, such as those that have no rows to show, get the
            // no-data message instead of a table.
            if (entry.getSource() != null) {
                LOG.info(() -> "Requesting details for PSI metric: " + entry.getUrl());

                ReportType reportType = entry.getSource() .getReportType();

                List<DataColumn<?, ListHolder>> columns = new ArrayList<>();

                // Columns are built by position, and each getter captures its own final index. For
                // a report with columns [A, B], column B reads holder.items.get(1) and casts it to
                // B's declared type.
                for (int i = 0; i < reportType.getColumns().size(); i++) {
                    final int index = i;
                    final ReportColumn column = reportType.getColumns().get(index);

                    final DataColumn<?, ListHolder> dataColumn = DataColumn
                            .builder(
                                    column.getName(),
                                    metricValues.getOrDefault(column.getName(), 200),
                                    holder -> {
                                        Object value = holder.items.get(index);
                                        return column.getType().cast(value);
                                    })
                            .withWidthListener(number -> metricValues.put(column.getName(), number.intValue()))
                            .build();
                    columns.add(dataColumn);
                }

                // Columns are set before rows are added, so the new rows are read through getters
                // that match the new report type.
                detailsPanel.setColumns(columns);

                detailsPanel.getItems2().addAll(renderRows(reportType));
            } else {
                setDetailMessage(Messages.get("details.pagespeed.placeholder.nodataforitem"));
            }
        });

        this.pageSpeedService = pageSpeedService;
        updatePlaceholder();
    }

    @Override
    public final Node getNode() {
        // A new SplitPane and BorderPane are built on every call; the right side wraps the table
        // helper in a footer and then in a toolbar view whose action runs addRunButton.
        SplitPane split = new SplitPane();
        split.getItems().addAll(metricsTree, detailsPanel.getTableHelper()
                .transform(TableFooter::new)
                .transform(holder -> ToolbarTableView.builder(detailsPanel.getTableHelper())
                        .withAction(this::addRunButton)
                        .build())
                .getNode());

        BorderPane pane = new BorderPane();
        pane.setCenter(split);

        ToolBar toolbar = new ToolBar(createFilterModel().getControls());
        // The filter toolbar is only on top in CRAWL_DIFF mode; the listener below adds or removes
        // it when the selected mode changes later.
        if (state.getSelection().getMode() == SpiderMode.CRAWL_DIFF) {
            pane.setTop(toolbar);
        }

        state.selectionProperty().addListener((state1, oldValue, newValue) -> {
            if (newValue.getMode() == SpiderMode.CRAWL_DIFF) {
                pane.setTop(toolbar);
            } else {
                pane.setTop(null);
            }
        });

        return pane;
    }

    @Override
    public final Optional<ViewOption> getSelectedElement() {
        // No element is ever reported as selected from this tab.
        return Optional.empty();
    }

    @Override
    public final boolean isApplicableTo(UiModeConfig config) {
        return config.isPageSpeedEnabled();
    }

    @Override
    public final boolean isSelectable() {
        // The tab can be chosen while the current session type is active or while the PageSpeed
        // connection is up, even when the other is false.
        return getPersistableState().getCurrentSessionType().isActive() || pageSpeedService.isConnected();
    }

    @Override
    protected final void applyFilterRows(VoidCallback runWhenReady) {
        // No rows are filtered here, so the callback runs at once.
        runWhenReady.call();
    }

    @Override
    public final void setFilter(UiModeConfig dataFilter) {
    }

    @Override
    protected final void clearRows() {
        metricsTree.getRoot().getChildren().clear();
        detailsPanel.getItems2().clear();
        updatePlaceholder();
    }

    @Override
    protected final void applyMode(CrawlDiffDetail mode) {
        loadSelectedPage();
    }

    @Override
    protected final void rebuildRows() {
        loadSelectedPage();
    }

    private void addRunButton() {
        // Exports what the details table currently shows, with the window of the metrics tree as
        // owner and the tab title passed for all three title arguments.
        new ExportLocationChooser(() -> WindowUtils.windowOf(metricsTree),
                results)
                .export(
                        config.getExportMode(),
                        getTitle(),
                        getTitle(),
                        getTitle(),
                        detailsPanel.getView());
    }

    private void loadSelectedPage() {
        metricsTree.getRoot().getChildren().clear();
        detailsPanel.getItems2().clear();

        // When the session isn't active, or zero or several rows are selected, or the selected row
        // isn't visible, only placeholder text is shown and the previously loaded page is left in
        // place.
        if (updatePlaceholder()) {
            // a placeholder is shown instead of data
            return;
        }

        // Only the first visible row is used; reaching here means exactly one row is selected and
        // at least one row is visible.
        selectedPage = getVisibleRows().get(0);
        // An empty parse result leaves pageSpeedResult null and the tree empty, and the selection
        // listener then shows the no-selection message.
        pageSpeedResult = PageSpeedJsonParser.parse(selectedPage).orElse(null);
        if (pageSpeedResult != null) {
            populateTree();
        }
    }

    private boolean updatePlaceholder() {
        // Both messages are reset to their defaults first, so each branch below only overrides
        // what differs. The method returns true whenever a message replaces the data.
        setPlaceholderText(Messages.get("details.pagespeed.placeholder.nodata"));
        setDetailMessage(NO_SELECTION_MESSAGE);

        // The inactive-session check comes first, so a stopped session shows the not-connected
        // text whatever the selection count.
        if (!getPersistableState().getCurrentSessionType().isActive()) {
            setDetailMessage(NOT_CONNECTED_MESSAGE);
            setPlaceholderText(NOT_CONNECTED_MESSAGE);
            return true;
        } else if (getSelectedCount() == 0) {
            setPlaceholderText(Messages.get("details.placeholder.noneselected"));
            return true;
        } else if (getSelectedCount() == 1) {
            // One row is selected, but it isn't among the visible rows, so there is nothing to
            // load.
            if (getVisibleRows().isEmpty()) {
                setPlaceholderText(Messages.get("details.placeholder.url_not_in_crawl"));
                return true;
            }
        } else if (getSelectedCount() > 1) {
            setPlaceholderText(Messages.get("details.placeholder.multipleselected"));
            return true;
        }
        return false;
    }

    private void setPlaceholderText(final String text) {
        metricsTree.setPlaceholder(PlaceholderFactory.create(text, TextAlignment.CENTER, "placeholder_text"));
    }

    private void setDetailMessage(final String value) {
        detailsPanel.showMessage(value, TextAlignment.CENTER);
    }

    private static TreeItem<PageSpeedEntry> createCategoryItem(final PageSpeedCategory category) {
        return new TreeItem<>(new PageSpeedEntry(category));
    }

    private void populateTree() {
        // Clearing the selection first makes the listener run with no entry, which empties the
        // table before the tree is rebuilt.
        metricsTree.getSelectionModel().clearSelection();

        // This is the overview category node, not the tree's hidden root.
        TreeItem<PageSpeedEntry> root = createCategoryItem(PageSpeedCategory.OVERVIEW);
        TreeItem<PageSpeedEntry> cruxItem = createCategoryItem(PageSpeedCategory.CRUX_METRICS);
        TreeItem<PageSpeedEntry> lighthouseItem = createCategoryItem(PageSpeedCategory.LIGHTHOUSE_METRICS);
        TreeItem<PageSpeedEntry> insightItem = createCategoryItem(PageSpeedCategory.INSIGHTS);
        TreeItem<PageSpeedEntry> diagnosticsItem = createCategoryItem(PageSpeedCategory.DIAGNOSTICS);
        TreeItem<PageSpeedEntry> mobileFriendlyItem = createCategoryItem(PageSpeedCategory.MOBILE_FRIENDLY);

        // setAll replaces any earlier categories and fixes their display order.
        metricsTree.getRoot().getChildren().setAll(List.of(
                root,
                cruxItem,
                lighthouseItem,
                insightItem,
                diagnosticsItem,
                mobileFriendlyItem));

        insightItem.setExpanded(true);
        diagnosticsItem.setExpanded(true);

        // Grouped audits and the fixed audit list are added before the sort on insightItem, so
        // they are ordered by score together.
        addAuditItems(insightItem);

        // Every issue flagged for the selected page is placed under Diagnostics or Mobile Friendly
        // according to its category, and issues in other categories are skipped here.
        for (PagespeedIssue issue : Stream.of(PagespeedIssue.values()).filter(this::isAuditForSelection).toList()) {
            TreeItem<PageSpeedEntry> parentItem = switch (issue.getCategory()) {
                case DIAGNOSTICS -> diagnosticsItem;
                case MOBILE_FRIENDLY -> mobileFriendlyItem;
                default -> null;
            };
            if (parentItem != null) {
                parentItem.getChildren().add(new TreeItem<>(new PageSpeedEntry(issue, pageSpeedResult)));
            }
        }

        // Mobile Friendly starts expanded only when it has at least one issue.
        mobileFriendlyItem.setExpanded(!mobileFriendlyItem.getChildren().isEmpty());

        // Insights are sorted by getScoreOrOne in ascending order, so lower scores appear first.
        // For example, scores 0.4, 0.9 and 0.1 end up in the order 0.1, 0.4, 0.9.
        insightItem.getChildren().sort(Comparator.comparingDouble(o -> o.getValue().getScoreOrOne()));

        // Only metrics chosen in the current session type's selected items are listed. They go
        // under Overview, Lighthouse or CrUX by category, and items with no category or any other
        // category are dropped.
        for (PageSpeedMetricsItem item : PageSpeedMetricsItem.getNonMobileFriendlyItems()
                .stream()
                .filter(this::matchesSelection)
                .toList()) {
            PageSpeedCategory category = item.getCategory();
            if (category != null) {
                TreeItem<PageSpeedEntry> parentItem = switch (category) {
                    case OVERVIEW -> root;
                    case LIGHTHOUSE_METRICS -> lighthouseItem;
                    case CRUX_METRICS -> cruxItem;
                    default -> null;
                };
                if (parentItem != null) {
                    parentItem.getChildren().add(new TreeItem<>(new PageSpeedEntry(item, pageSpeedResult)));
                }
            }
        }
    }

    /**
     * A group node is added only when at least one of its audits is flagged for the page with a
     * score other than 1, and then it starts expanded.
     */
    private void addAuditItems(final TreeItem<PageSpeedEntry> insightTreeItem) {
        final TreeItem<PageSpeedEntry> networkAuditTreeItem = buildNetworkDependencyItem();
        if (!networkAuditTreeItem.getChildren().isEmpty()) {
            insightTreeItem.getChildren().add(networkAuditTreeItem);
            networkAuditTreeItem.setExpanded(true);
        }

        final TreeItem<PageSpeedEntry> documentLatencyAuditTreeItem = buildDocumentLatencyItem();
        if (!documentLatencyAuditTreeItem.getChildren().isEmpty()) {
            insightTreeItem.getChildren().add(documentLatencyAuditTreeItem);
            documentLatencyAuditTreeItem.setExpanded(true);
        }

        // These twelve audits are added directly under Insights when flagged for the selected
        // page, in the order listed until the later sort.
        for (PagespeedIssue audit : List.of(
                PagespeedIssue.LAYOUT_SHIFT_CULPRITS,
                PagespeedIssue.DOM_SIZE,
                PagespeedIssue.FONT_DISPLAY,
                PagespeedIssue.IMPROVE_IMAGE_DELIVERY,
                PagespeedIssue.LEGACY_JAVASCRIPT,
                PagespeedIssue.RENDER_BLOCKING_REQUESTS,
                PagespeedIssue.USE_EFFICIENT_CACHE_LIFETIMES,
                PagespeedIssue.LCP_REQUEST_DISCOVERY,
                PagespeedIssue.LCP_BREAKDOWN,
                PagespeedIssue.FORCED_REFLOW,
                PagespeedIssue.THIRD_PARTIES,
                PagespeedIssue.DUPLICATED_JAVASCRIPT).stream().filter(this::isAuditForSelection).toList()) {
            insightTreeItem.getChildren().add(new TreeItem<>(new PageSpeedEntry(audit, pageSpeedResult)));
        }
    }

    private TreeItem<PageSpeedEntry> buildNetworkDependencyItem() {
        // The group row takes its score from the preconnect audit and has no display value.
        PreconnectScore networkDependencyTree = pageSpeedResult.getLighthouseResult().getAudits().getPreconnect();
        final TreeItem<PageSpeedEntry> networkAuditTreeItem = new TreeItem<>(
                new PageSpeedEntry(Messages.get("menu.report.pagespeed.insight.network_dependency_tree"), networkDependencyTree.getScore(), null));
        addAuditsMatching(Stream.of(PagespeedIssue.PRECONNECT_CANDIDATES, PagespeedIssue.CRITICAL_PATH_LATENCY), networkAuditTreeItem);
        return networkAuditTreeItem;
    }

    private TreeItem<PageSpeedEntry> buildDocumentLatencyItem() {
        // The group row takes both its score and its display value from the optimization audits.
        OptimizationAudits optimization = pageSpeedResult.getLighthouseResult().getAudits().getOptimization();
        final TreeItem<PageSpeedEntry> documentLatencyAuditTreeItem = new TreeItem<>(
                new PageSpeedEntry(Messages.get("menu.report.pagespeed.insight.document_latency"),
                        optimization.getScore(), optimization.getDisplayValue()));
        addAuditsMatching(Stream.of(PagespeedIssue.AVOIDS_REDIRECT, PagespeedIssue.SERVER_RESPONDS_QUICKLY,
                PagespeedIssue.APPLIES_TEXT_COMPRESSION), documentLatencyAuditTreeItem);
        return documentLatencyAuditTreeItem;
    }


    /**
     * Keeps an audit only when its detector reports the selected page and its entry's score is not
     * exactly 1. For example, AVOIDS_REDIRECT flagged with score 1 adds no child, and if all three
     * latency audits are filtered out the group stays empty and isn't shown.
     */
    private void addAuditsMatching(final Stream<PagespeedIssue> issueStream, TreeItem<PageSpeedEntry> parent) {
        issueStream
                .filter(audit -> audit.getDetector().collectFor(results, config).contains(selectedPage))
                .map(audit -> new PageSpeedEntry(audit, pageSpeedResult))
                .filter(psi -> psi.getScoreOrOne() != 1)
                .forEach(psiEntry -> parent.getChildren().add(new TreeItem<>(psiEntry)));
    }

    private boolean isAuditForSelection(final PagespeedIssue audit) {
        // Membership is checked against the full collection the detector returns for the current
        // results and config.
        return audit.getDetector()
                .collectFor(results, config)
                .contains(selectedPage);
    }

    private boolean matchesSelection(final PageSpeedMetricsItem pageSpeedMetricsItem) {
        // Checks the metrics item against the selected items of the current session type.
        return getPersistableState().getCurrentSessionType().getSelectedItems().contains(pageSpeedMetricsItem);
    }

    private List<ListHolder> renderRows(final ReportType reportType) {
        // Returns an empty list when no response is loaded or when the row writer throws
        // IOException; otherwise it returns the rows the writer recorded for the selected page.
        List<ListHolder> entries = Collections.emptyList();

        if (this.pageSpeedResult != null) {
            RecordingExporter exp = new RecordingExporter();
            try {
                // The row writer writes into the recording exporter instead of a file, and its
                // recorded entries become the table rows.
                reportType.getRowWriter().writeLine(this.pageSpeedResult, exp, selectedPage);
                entries = exp.getEntries();
            } catch (IOException e) {
            }
        }

        return entries;
    }

}
