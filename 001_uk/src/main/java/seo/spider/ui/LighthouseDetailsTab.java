/*
 * Shows PageSpeed results for one selected crawled URL as a tree of categories, metrics and audits
 * beside a details table. updateView and applyDiffMode both call reloadDetails, which clears
 * everything and checks connection and selection through updatePlaceholders. When exactly one URL
 * has data, reloadDetails parses its stored response into pageSpeedJson and calls buildTree.
 * Selecting a tree row calls onMetricSelected, which builds table columns from the audit's
 * headings and fills rows for selectedRecord. selectedRecord and pageSpeedJson are the shared
 * state that the tree builders and onMetricSelected read.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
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
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.pagespeed.PagespeedAudit;
import seo.spider.ui.pagespeed.ReportColumn;
import seo.spider.ui.pagespeed.ReportDefinition;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;

public class LighthouseDetailsTab extends DiffTabPane {

    private static final Logger logger = LogManager.getLogger(LighthouseDetailsTab.class);
    private static final String TAB_KEY = "details.tab.lighthousedetails";
    /**
     * Both placeholder texts are translated once, when the class loads.
     */
    private static final String NONE_SELECTED_PLACEHOLDER = Messages.translate("details.pagespeed.placeholder.noneselected");
    private static final String NOT_CONNECTED_PLACEHOLDER = Messages.translate("details.pagespeed.placeholder.notconnected");

    /**
     * Its connection state decides which placeholder appears and whether any details are loaded.
     */
    private final PageSpeedSettings psiData;

    private final TreeTableView<MetricRow> metricTree;
    private final DetailsTable<ListWrapper> detailsPane;
    /**
     * Remembers column widths by heading label across audit selections; the width listener updates
     * it and new columns start from it, defaulting to 200.
     */
    private final Map<String, Integer> columnWidths;

    /**
     * Both stay null until reloadDetails finds one URL with data; onMetricSelected shows the
     * none-selected message while either is null.
     */
    private AbstractLink selectedRecord;
    private PageSpeedResponse pageSpeedJson;

    public LighthouseDetailsTab(CrawlSessionResults results, ResultsState configFlags, PageSpeedSettings psiData) {
        super(TAB_KEY, results, configFlags);

        var tree = new TreeTableView<>(new TreeItem<MetricRow>());
        // The hidden root only holds the category items that buildTree adds.
        tree.setShowRoot(false);
        tree.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Multiple cell selection lets the copy context menu copy several cells at once.
        tree.getSelectionModel().setCellSelectionEnabled(true);

        var selectionModel = new TreeTableSelectionModel<MetricRow>(tree);
        new ContextMenuBuilder<MetricRow>(
            selectionModel,
            () -> "psi-tree-view",
            new TreeTableCopyHandler<>(tree),
            new CopyContextMenuProvider<>()
        ).install();

        var nameColumn = new TreeTableColumn<MetricRow, String>(Messages.translate("details.url.column.name"));
        nameColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getValue().getUrl()));
        nameColumn.setCellFactory(new CellFactoryBuilder<MetricRow, String>(() -> List.of(
            new SelectionEventBinder<>(),
            (uk.co.mivotor.utils.ui.cells.CellBehavior<MetricRow, String>) new LighthouseScoreCell()), selectionModel).build());

        var valueColumn = new TreeTableColumn<MetricRow, String>(Messages.translate("details.url.column.value"));
        valueColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getValue().getMetricKey()));
        valueColumn.setCellFactory(new CellFactoryBuilder<MetricRow, String>(() -> List.of(
  new SelectionEventBinder<>()), selectionModel).build());

        nameColumn.setPrefWidth(300);
        valueColumn.setPrefWidth(200);

        tree.getColumns().add(nameColumn);
        tree.getColumns().add(valueColumn);
        tree.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        // Each change of selected row rebuilds the details table; a cleared selection gives null
        // and shows the none-selected message.
        tree.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> onMetricSelected(newValue));

        this.metricTree = tree;
        this.detailsPane = new DetailsTable<>(new CopyContextMenuProvider<>(), TAB_KEY);
        this.columnWidths = new HashMap<>();
        this.psiData = psiData;

        updatePlaceholders();
    }

    private void onMetricSelected(TreeItem<MetricRow> newValue) {
        var item = newValue == null ? null : newValue.getValue();

        // Old rows are removed before any check, so a row without data never shows a previous
        // audit's table.
        detailsPane.getItems().clear();
        if (item == null || selectedRecord == null || pageSpeedJson == null) {
            showMessage(NONE_SELECTED_PLACEHOLDER);
            return;
        }

        var audit = item.getSource();
        // Category rows and the two group rows built in createNetworkDependencyItem and
        // createDocumentLatencyItem take this branch when they carry no source audit.
        if (audit == null) {
            showMessage(Messages.translate("details.pagespeed.placeholder.nodataforitem"));
            return;
        }

        logger.info(() -> String.format("Requesting details for PSI metric: %s", item.getUrl()));

        var auditInfo = audit.getAuditor();
        // One table column per audit column. The cell value is read by position, so the row values
        // must follow the same order as headings().
        var columns = new ArrayList();
        for (int i = 0; i < auditInfo.headings().size(); i++) {
            var subItem = (ReportColumn<?>) auditInfo.headings().get(i);
            // A final copy of i is captured by the cell lambda; column 0 reads items.get(0),
            // column 1 reads items.get(1), and so on.
            final int index = i;
            var key = subItem.getLabel();
            // The cast uses the heading's declared type, so a row value of another type fails with
            // ClassCastException when the cell is read.
            var column = DetailsColumn.newColumn(key, columnWidths.getOrDefault(key, 200),
                            (ListWrapper data) -> subItem.getType().cast(data.items.get(index)))
                    .widthListener((Consumer<Number>) width -> columnWidths.put(key, width.intValue()))
                    .build();

            columns.add(column);
        }

        // Columns are set before the rows are added, so each row is shown against the new
        // headings.
        detailsPane.setColumns(columns);
        detailsPane.getItems().addAll(buildRows(auditInfo));
    }

    @Override
    public Node getView() {
        var splitPane = new SplitPane();
        splitPane.getItems().addAll(
                metricTree,
                detailsPane.getTableState()
                        .decorate(LinkFilterCell::new)
                        .decorate(details -> ToolbarTableView.builder(details)
                                .setOnChange(this::openInfoWindow)
                                .build())
                        .getNode()
        );

        var pane = new BorderPane();
        pane.setCenter(splitPane);

        // Compare selection
        var compareSelector = new ToolBar(createCompareSelector().getNode());
        if (context.event().getMode() == SpiderMode.CRAWL_DIFF) {
            pane.setTop(compareSelector);
        }
        context.eventProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.getMode() == SpiderMode.CRAWL_DIFF) {
                pane.setTop(compareSelector);
            } else {
                pane.setTop(null);
            }
        });

        return pane;
    }

    @Override
    public Optional<TabSpec> getSelectedTab() {
        return Optional.empty();
    }

    @Override
    public boolean isVisibleFor(CrawlEvent event) {
        return event.isShouldShowPageSpeedDetailsTab();
    }

    @Override
    public boolean isEmpty() {
        return psiData.isConnected() || getConfigState().getPageSpeedConfig().isEnabled();
    }

    @Override
    protected void applyFilter(Action filter) {
        // The action runs at once, with no extra filtering in this tab.
        filter.call();
    }

    @Override
    public void applyConfig(CrawlEvent event) {
        /* Nothing */
    }

    @Override
    protected void clearView() {
        // Clears both panes and resets the placeholders; selectedRecord and pageSpeedJson keep
        // their values until reloadDetails runs.
        metricTree.getRoot().getChildren().clear();
        detailsPane.getItems().clear();
        updatePlaceholders();
    }

    @Override
    protected void applyDiffMode(DiffSide mode) {
        // Changing the compared side reloads from the data items of the new side.
        reloadDetails();
    }

    @Override
    protected void updateView() {
        reloadDetails();
    }

    private void openInfoWindow() {
        var supplier = new SerpExportState(() -> FxThreads.findOwnerWindow(metricTree), results);
        // The localized tab name is used for all three name arguments, and the details table's
        // info panel is the data exported.
        supplier.exportNamedView(source.getDiffSide(), getLocalizedName(), getLocalizedName(), getLocalizedName(), detailsPane.createInfoPanel());
    }

    private void reloadDetails() {
        metricTree.getRoot().getChildren().clear();
        detailsPane.getItems().clear();

        // With one selected URL, a false result means the data list is not empty, so get(0)
        // exists.
        if (!updatePlaceholders()) {
            selectedRecord = getDataItems().get(0);
            // If the record holds no parseable response, pageSpeedJson becomes null, the tree
            // stays empty and the placeholders set above remain.
            pageSpeedJson = FontResultCounter.parseRecord(selectedRecord).orElse(null);
            if (pageSpeedJson != null) {
                buildTree();
            }
        }
    }

    /**
     * Resets both panes to default texts, then overrides them by case, returning true when there
     * is nothing to load: not connected, no selection, a URL missing from the crawl, or several
     * selections.
     */
    private boolean updatePlaceholders() {
        setPlaceholder(Messages.translate("details.pagespeed.placeholder.nodata"));
        showMessage(NONE_SELECTED_PLACEHOLDER);

        boolean noData = false;
        if (!psiData.isConnected()) {
            noData = true;
            showMessage(NOT_CONNECTED_PLACEHOLDER);
            setPlaceholder(NOT_CONNECTED_PLACEHOLDER);
        } else if (getSelectedCount() == 0) {
            noData = true;
            setPlaceholder(Messages.translate("details.placeholder.noneselected"));
        } else if (getSelectedCount() == 1) {
            if (getDataItems().isEmpty()) {
                noData = true;
                setPlaceholder(Messages.translate("details.placeholder.url_not_in_crawl"));
            }
        } else if (getSelectedCount() > 1) {
            noData = true;
            setPlaceholder(Messages.translate("details.placeholder.multipleselected"));
        }

        return noData;
    }

    private void setPlaceholder(String text) {
        // Sets the tree's placeholder only; showMessage sets the details table's message.
        metricTree.setPlaceholder(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
    }

    private void showMessage(String message) {
        detailsPane.showMessage(message, TextAlignment.CENTER);
    }

    private static TreeItem<MetricRow> createCategoryItem(PageSpeedCategory category) {
        return new TreeItem<>(new MetricRow(category));
    }

    private void buildTree() {
        // Clearing the selection makes the selection listener run with null, so the details table
        // goes back to its none-selected message.
        metricTree.getSelectionModel().clearSelection();
        var overviewRoot = createCategoryItem(PageSpeedCategory.OVERVIEW);
        var cruxMetricsRoot = createCategoryItem(PageSpeedCategory.CRUX_METRICS);
        var lighthouseMetricsRoot = createCategoryItem(PageSpeedCategory.LIGHTHOUSE_METRICS);
        var insightsRoot = createCategoryItem(PageSpeedCategory.INSIGHTS);
        var diagnosticsRoot = createCategoryItem(PageSpeedCategory.DIAGNOSTICS);
        var mobileFriendlyRoot = createCategoryItem(PageSpeedCategory.MOBILE_FRIENDLY);

        // The categories always appear in this fixed order, even when a category receives no
        // children.
        metricTree.getRoot().getChildren().setAll(Arrays.asList(
            overviewRoot,
            cruxMetricsRoot,
            lighthouseMetricsRoot,
            insightsRoot,
            diagnosticsRoot,
            mobileFriendlyRoot
        ));

        insightsRoot.setExpanded(true);
        diagnosticsRoot.setExpanded(true);

        // Insight rows come from addAudits and are then sorted by getScoreOrOne in ascending
        // order, so lower scores appear first.
        addAudits(insightsRoot);

        // Of the relevant audits, only DIAGNOSTICS and MOBILE_FRIENDLY ones are placed here;
        // audits of any other category are skipped.
        var audits = Stream.of(PagespeedAudit.values())
                .filter(this::isAuditRelevant)
                .toList();
        for (var audit : audits) {
            var parent = switch (audit.getCategory()) {
                case DIAGNOSTICS -> diagnosticsRoot;
                case MOBILE_FRIENDLY -> mobileFriendlyRoot;
                default -> null;
            };

            if (parent != null) {
                var item = new MetricRow(audit, pageSpeedJson);
                parent.getChildren().add(new TreeItem<>(item));
            }
        }
        // Mobile friendly opens only when at least one audit was added to it.
        mobileFriendlyRoot.setExpanded(!mobileFriendlyRoot.getChildren().isEmpty());

        var comparator = Comparator.comparingDouble((TreeItem<MetricRow> c) ->
                c.getValue().getScoreOrOne());
        insightsRoot.getChildren().sort(comparator);

        // Only metrics enabled in the PageSpeed configuration are listed; a metric with a null
        // category, or a category other than the three below, is left out.
        var metrics = PageSpeedMetricsItem.getAvailableItems()
                .stream()
                .filter(this::isVisibleMetric)
                .toList();

        for (var metric : metrics) {
            var category = metric.getCategory();
            if (category != null) {
                var parent = switch (category) {
                    case LIGHTHOUSE_METRICS -> lighthouseMetricsRoot;
                    case CRUX_METRICS -> cruxMetricsRoot;
                    case OVERVIEW -> overviewRoot;
                    default -> null;
                };

                if (parent != null) {
                    var item = new MetricRow(metric, pageSpeedJson);
                    parent.getChildren().add(new TreeItem<>(item));
                }
            }
        }
    }

    /**
     * Each group row is added and expanded only if at least one child audit passed its filter; the
     * fixed audits that follow keep their listed order until buildTree sorts them.
     */
    private void addAudits(TreeItem<MetricRow> root) {
        var dependencyItem = createNetworkDependencyItem();
        if (!dependencyItem.getChildren().isEmpty()) {
            root.getChildren().add(dependencyItem);
            dependencyItem.setExpanded(true);
        }

        var latencyItem = createDocumentLatencyItem();
        if (!latencyItem.getChildren().isEmpty()) {
            root.getChildren().add(latencyItem);
            latencyItem.setExpanded(true);
        }

        var audits = List.of(PagespeedAudit.LAYOUT_SHIFT_CULPRITS, PagespeedAudit.DOM_SIZE,
                PagespeedAudit.FONT_DISPLAY, PagespeedAudit.IMPROVE_IMAGE_DELIVERY,
                PagespeedAudit.LEGACY_JAVASCRIPT, PagespeedAudit.RENDER_BLOCKING_REQUESTS,
                PagespeedAudit.USE_EFFICIENT_CACHE_LIFETIMES, PagespeedAudit.LCP_REQUEST_DISCOVERY,
                PagespeedAudit.LCP_BREAKDOWN, PagespeedAudit.FORCED_REFLOW,
                PagespeedAudit.THIRD_PARTIES, PagespeedAudit.DUPLICATED_JAVASCRIPT)
                .stream()
                .filter(this::isAuditRelevant)
                .toList();

        for (var audit : audits) {
            var item = new MetricRow(audit, pageSpeedJson);
            root.getChildren().add(new TreeItem<>(item));
        }
    }

    private TreeItem<MetricRow> createNetworkDependencyItem() {
        var lighthouseAudits = pageSpeedJson.getLighthouseResult().getAudits();
        var audit = lighthouseAudits.getNetworkDependencyTreeInsight();
        // The group row takes its score from the network dependency insight and has no display
        // value; the document latency group below also shows one.
        var item = new MetricRow(Messages.translate("menu.report.pagespeed.insight.network_dependency_tree"), audit.score(), null);
        var treeItem = new TreeItem<>(item);

        var audits = Stream.of(PagespeedAudit.PRECONNECT_CANDIDATES,
                PagespeedAudit.CRITICAL_PATH_LATENCY);
        addFilteredAudits(audits, treeItem);

        return treeItem;
    }

    private TreeItem<MetricRow> createDocumentLatencyItem() {
        var lighthouseAudits = pageSpeedJson.getLighthouseResult().getAudits();
        var audit = lighthouseAudits.getDocumentLatencyInsight();
        var item = new MetricRow(Messages.translate("menu.report.pagespeed.insight.document_latency"), audit.score(), audit.displayValue());
        var treeItem = new TreeItem<>(item);

        var audits = Stream.of(PagespeedAudit.AVOIDS_REDIRECT,
                PagespeedAudit.SERVER_RESPONDS_QUICKLY,
                PagespeedAudit.APPLIES_TEXT_COMPRESSION);
        addFilteredAudits(audits, treeItem);

        return treeItem;
    }

    private void addFilteredAudits(Stream<PagespeedAudit> audits, TreeItem<MetricRow> root) {
        // Only audits that apply to the selected URL and have not fully passed
        audits.filter(audit -> audit.getAuditor().buildRows(results, source).contains(selectedRecord))
                .map(audit -> new MetricRow(audit, pageSpeedJson))
                .filter(row -> row.getScoreOrOne() != 1.0)
                .forEach(row -> root.getChildren().add(new TreeItem<>(row)));
    }

    private boolean isAuditRelevant(PagespeedAudit auditInfo) {
        // contains compares by equals against the whole report, which is rebuilt on every call.
        return auditInfo.getAuditor().buildRows(results, source)
                .contains(selectedRecord);
    }

    private boolean isVisibleMetric(PageSpeedMetricsItem metricInfo) {
        // Visibility follows the configured metric list, not whether the response has a value.
        return getConfigState().getPageSpeedConfig().getMetrics().contains(metricInfo);
    }

    /**
     * Returns an empty list when there is no response. The table then shows no rows rather than
     * an error.
     */
    private List<ListWrapper> buildRows(ReportDefinition auditInfo) {
        List<ListWrapper> rows = Collections.emptyList();
        if (pageSpeedJson != null) {
            // rowFiller writes the selected URL's lines from the response into the collector; each
            // line's values follow the order of the audit's headings.
            var writer = new RowCollector();
            auditInfo.rowFiller().writeLine(pageSpeedJson, writer, selectedRecord);
            rows = writer.getResults();
        }

        return rows;
    }
}
