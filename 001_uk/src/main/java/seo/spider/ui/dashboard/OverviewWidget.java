/*
 * Shows crawl statistics on the dashboard, either as a chart or as a sortable table, inside one
 * StackPane whose single child rebuild swaps. The constructor and setState call rebuild, which
 * records whether the session is a crawl diff and builds the chart or the table columns for the
 * current StatsChartConfig. refresh then updates the chart, or computes rows from the overview
 * model or from depth and response time statistics and passes them to the TableSorter. Sort orders
 * the user picks come back through applySort and are reported to onStateChanged, and
 * double-clicking a row with a known filter key reports that key to onFilterSelected.
 */
package seo.spider.ui.dashboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntSupplier;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.dashboard.model.OverviewView;
import seo.spider.ui.dashboard.model.SortSpec;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.StatsChartId;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.stats.ResponseTimes;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewModel;
import uk.co.mivotor.ui.crawloverview.OverviewColumnSpec;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.ui.crawloverview.issues.ChangeCell;
import uk.co.mivotor.ui.crawloverview.issues.ChangeColour;
import uk.co.mivotor.ui.crawloverview.issues.ColouredCountCell;
import uk.co.mivotor.ui.crawloverview.responsetimes.ResponseTimesPanel;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel;
import uk.co.mivotor.utils.dashboard.DashboardWidget;

/**
 * A dashboard widget that shows a crawl overview, site structure or response time statistic either as a chart or as a
 * sortable table, chosen by its {@link StatsChartConfig}.
 */
public final class OverviewWidget extends DashboardWidget {

    /**
     * Orders names by their leading number, names without one last, then alphabetically.
     */
    private static final Comparator<String> NAME_ORDER = Comparator
          .comparingInt(OverviewWidget::parseLeadingDigits)
          .thenComparing(Comparator.naturalOrder());

    private final CrawlSessionResults results;
    /**
     * Read on every row build and passed to the charts and overview model, so each refresh uses
     * the index current at that moment.
     */
    private final IntSupplier indexSupplier;
    private final Consumer<SeoElementFilterKey> onFilterSelected;

    /**
     * Holds either the chart node or the table, never both, because each build uses setAll to
     * replace the child.
     */
    private final StackPane container = new StackPane();
    private final TableView<OverviewColumnSpec> table = new TableView<>();
    private final CrawlOverviewModel overviewData;
    /**
     * Built with no fixed comparator, so rows are ordered only by the table's sort columns; sorts
     * the user picks go to applySort.
     */
    private final TableSorter<OverviewColumnSpec> sorter;

    /**
     * Replaced by setState and by applySort, and read by every build and refresh.
     */
    private StatsChartConfig state;
    /**
     * Null while the table view is shown; refresh only dereferences it in chart view.
     */
    private StatsBarChart chartWidget;
    /**
     * The crawl diff mode seen at the last rebuild; refresh compares it with the current mode to
     * detect a switch.
     */
    private boolean diffMode;
    /**
     * A no-op by default so applySort can report before any listener is set.
     */
    private Consumer<StatsChartConfig> onStateChanged = config -> {};

    public OverviewWidget(final String displayName, final CrawlSessionResults results, final IntSupplier indexSupplier,
          final StatsChartConfig state, final Consumer<SeoElementFilterKey> onFilterSelected) {
        super(displayName);
        this.results = results;
        this.indexSupplier = indexSupplier;
        this.onFilterSelected = onFilterSelected;
        this.state = state;
        this.overviewData = new CrawlOverviewModel(results, indexSupplier);
        // Created before rebuild, because buildTable runs the column build through the sorter.
        this.sorter = new TableSorter<>(table, null, this::applySort);

        table.getStyleClass().addAll("dashboard-widget-table", "striped-table");
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_ALL_COLUMNS);
        table.setRowFactory((final TableView<OverviewColumnSpec> tableView) -> {
            final TableRow<OverviewColumnSpec> row = new TableRow<>();
            row.setOnMouseClicked((final MouseEvent event) -> {
                // Empty rows have no item, and rows built by createRow carry UNKNOWN, so only
                // overview rows with a real filter key open a filter.
                if ((event.getClickCount() == 2) && !row.isEmpty()
                      && (row.getItem().filterKey() != SeoElementFilterKey.UNKNOWN)) {
                    onFilterSelected.accept(row.getItem().filterKey());
                }
            });
            return row;
        });

        // Builds the chart or columns now, so that chartWidget is set before refresh runs in chart
        // view.
        rebuild();
    }

    /**
     * Called with the new configuration after the user changes the table's sort order.
     */
    public final void setOnStateChanged(final Consumer<StatsChartConfig> onStateChanged) {
        this.onStateChanged = onStateChanged;
    }

    public final void setState(final StatsChartConfig state) {
        // Any of these four changes needs new columns or a new chart; a change of sort alone only
        // reapplies the sort order to the existing columns.
        final boolean rebuild = (state.chart() != this.state.chart()) || (state.overview() != this.state.overview())
              || (state.scope() != this.state.scope()) || (state.view() != this.state.view());
        this.state = state;
        if (rebuild) {
            rebuild();
        } else {
            sorter.setSortOrder(state.sort());
        }

        // Always runs so the new configuration's data is shown, even when only the sort changed.
        refresh();
    }

    @Override
    protected final Node createContent() {
        refresh();
        return container;
    }

    @Override
    public final void refresh() {
        // When the spider mode has switched to or from crawl diff, the columns and chart differ,
        // so they are rebuilt before new data is loaded.
        if (diffMode != isCrawlDiff()) {
            rebuild();
        }

        // The chart reads its own data, so no table rows are computed in chart view.
        if (state.view() == OverviewView.CHART) {
            chartWidget.update();
            return;
        }

        final List<OverviewColumnSpec> rows;
        if (hasOverview()) {
            rows = overviewData.getRows(state.overview(), state.scope(), diffMode);
        } else {
            // In diff mode the current figures come from the DIFF_CURRENT session and the previous
            // ones from DIFF_PREVIOUS; otherwise there is no previous crawl and the change values
            // stay null.
            final SpiderStats stats = getStats(diffMode ? DiffType.DIFF_CURRENT : DiffType.CRAWL);
            final SpiderStats previous = diffMode ? getStats(DiffType.DIFF_PREVIOUS) : null;
            if (state.chart() == StatsChartId.CRAWL_DEPTH) {
                rows = buildDepthRows(stats, previous);
            } else {
                rows = buildResponseTimeRows(stats, previous);
            }
        }

        // The rows are also the sort key, so the sorter redraws only when the new list differs by
        // equals from the last one; the limit shows every row.
        sorter.setItems(rows, rows, Integer.MAX_VALUE);
    }

    /**
     * Example: counts [5, 3, 0] and previous [2] give a depth count of 3, which is trimmed to 2,
     * giving depth 0 with 5 against 2 and depth 1 with 3 against 0. Percentages are of the segment
     * total and are 0 when that total is 0.
     */
    private List<OverviewColumnSpec> buildDepthRows(final SpiderStats stats, final SpiderStats previous) {
        final int index = indexSupplier.getAsInt();
        final List<Integer> counts = getSuccessCounts(stats, index);
        final List<Integer> previousCounts = (previous == null) ? List.of() : getSuccessCounts(previous, index);
        final List<OverviewColumnSpec> rows = new ArrayList<>();
        // Uses the longer list so that depths found in only one crawl still get a row; countAt
        // reads missing depths as 0.
        int depthCount = Math.max(counts.size(), previousCounts.size());
        // Trailing depths without URLs in either crawl are left out.
        while ((depthCount > 0) && (countAt(counts, depthCount - 1) == 0)
              && (countAt(previousCounts, depthCount - 1) == 0)) {
            depthCount--;
        }
        for (int depth = 0; depth < depthCount; depth++) {
            final double percentage = (stats.getSegmentTotal(index) == 0) ? 0D
                  : PercentageUtils.percentage((double) countAt(counts, depth), (double) stats.getSegmentTotal(index));
            rows.add(createRow(Integer.toString(depth), countAt(counts, depth), percentage,
                  (previous == null) ? null : Integer.valueOf(countAt(previousCounts, depth))));
        }
        return List.copyOf(rows);
    }

    /**
     * One row per bucket, labelled by ResponseTimesPanel.bucketLabel, with the current count and
     * percentage from ResponseTimes and the previous bucket count in diff mode.
     */
    private List<OverviewColumnSpec> buildResponseTimeRows(final SpiderStats stats, final SpiderStats previous) {
        final int index = indexSupplier.getAsInt();
        final ResponseTimes times = stats.getResponseTimes(index);
        final ResponseTimes previousTimes = (previous == null) ? null : previous.getResponseTimes(index);
        final int bucketCount = Math.max(times.getBuckets().size(),
              (previousTimes == null) ? 0 : previousTimes.getBuckets().size());
        final List<OverviewColumnSpec> rows = new ArrayList<>();
        for (int bucket = 0; bucket < bucketCount; bucket++) {
            rows.add(createRow(ResponseTimesPanel.bucketLabel(bucket), times.getBuckets().get(bucket).intValue(),
                  times.getBucketPercentage(bucket), (previousTimes == null) ? null : previousTimes.getBuckets().get(bucket)));
        }
        return List.copyOf(rows);
    }

    /**
     * Stores a sort order chosen by the user in the configuration and reports the new configuration.
     */
    private void applySort(final List<SortSpec> sort) {
        // Reports only a real change, so reapplying the configured order does not send an
        // unchanged configuration to the listener.
        if (!state.sort().equals(sort)) {
            state = state.withSort(sort);
            onStateChanged.accept(state);
        }
    }

    private boolean isCrawlDiff() {
        return results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF;
    }

    // ┌─────────────────────────────────────────────┐
    // │                     VIEWS                   │
    // └─────────────────────────────────────────────┘

    private void rebuild() {
        // Recorded before building, because createChart and buildColumns choose their diff
        // variants from it.
        diffMode = isCrawlDiff();
        if (state.view() == OverviewView.CHART) {
            buildChart();
        } else {
            buildTable();
        }
    }

    private void buildChart() {
        // Chart view requires CRAWL_DEPTH or RESPONSE_TIMES, because a SUMMARY chart makes
        // createChart throw.
        chartWidget = createChart();

        final Node chartNode = chartWidget.getNode();
        chartNode.getStyleClass().add("dashboard-widget-chart");
        if (chartNode instanceof final Region chartRegion) {
            // Without this the region's default minimum size would stop the widget from shrinking.
            chartRegion.setMinSize(0, 0); // Lets the panel shrink below the chart's preferred size.
        }
        container.getChildren().setAll(chartNode);
    }

    private void buildTable() {
        // Cleared so that no chart from an earlier view is kept.
        chartWidget = null;
        // The columns are rebuilt without reporting a sort, then the configured sort order is applied.
        sorter.runSilently(this::buildColumns, state.sort());
        container.getChildren().setAll(table);
    }

    private StatsBarChart createChart() {
        // In diff mode each panel gives its variant that compares the current crawl with the
        // previous one.
        return switch (state.chart()) {
            case CRAWL_DEPTH -> {
                if (diffMode) {
                    yield SiteStructurePanel.createDiffTable(results, indexSupplier);
                }
                yield SiteStructurePanel.createDepthTable(results, indexSupplier);
            }
            case RESPONSE_TIMES -> {
                if (diffMode) {
                    yield ResponseTimesPanel.createDiffChart(results, indexSupplier);
                }
                yield ResponseTimesPanel.createChart(results, indexSupplier);
            }
            case SUMMARY ->
                  throw new IllegalStateException("The crawl summary is not drawn as a chart");
        };
    }

    // ┌─────────────────────────────────────────────┐
    // │                    COLUMNS                  │
    // └─────────────────────────────────────────────┘

    /**
     * Whether the rows come from the crawl overview model rather than the depth or response time statistics.
     */
    private boolean hasOverview() {
        // SUMMARY always reads from the overview model, even when no overview is set.
        return (state.overview() != null) || (state.chart() == StatsChartId.SUMMARY);
    }

    /**
     * The columns depend on hasOverview, diffMode and whether an overview is set. Column ids are
     * the keys TableSorter matches against SortSpec entries, so renaming an id makes stored sort
     * orders stop applying to that column.
     */
    private void buildColumns() {
        final List<TableColumn<OverviewColumnSpec, ?>> columns = new ArrayList<>();
        final String nameHeader;
        if (hasOverview()) {
            // Overview rows show their names without a header.
            nameHeader = "";
        } else if (state.chart() == StatsChartId.CRAWL_DEPTH) {
            nameHeader = Messages.translate("overviewpanel.depth_stats.view.table.depth");
        } else {
            nameHeader = Messages.translate("overviewpanel.responsetimes.column.time_secs");
        }
        final TableColumn<OverviewColumnSpec, String> nameColumn = new TableColumn<>(nameHeader);
        nameColumn.setId("name");
        nameColumn.setPrefWidth(220);
        nameColumn.setCellValueFactory((cellData) -> new SimpleObjectProperty<>(cellData.getValue().name()));
        // Example: "9" and "10" compare as 9 and 10, where string order would put "10" first.
        if (!hasOverview()) {
            // Numbered names sort by their number, so 10 comes after 9.
            nameColumn.setComparator(NAME_ORDER);
        }
        columns.add(nameColumn);

        // The row record's accessors are reused for these columns: position holds the URL count,
        // errorCount the previous count, warningCount the change, and percentage the change
        // percent.
        columns.add(createNumberColumn("urls",
              diffMode ? "crawldiff.tablecolumn.current_urls" : "overviewpanel.overview.urls",
              OverviewColumnSpec::position));
        if (diffMode) {
            columns.add(createNumberColumn("previous",
                  "crawldiff.tablecolumn.previous_urls", OverviewColumnSpec::errorCount));

            // The change columns use ChangeColour.POSITIVE_GREEN in their cells.
            final TableColumn<OverviewColumnSpec, Number> changeColumn =
                  createColumn("change", "crawldiff.tablecolumn.change", OverviewColumnSpec::warningCount);
            changeColumn.setCellFactory((column) -> new ColouredCountCell<>(ChangeColour.POSITIVE_GREEN));
            columns.add(changeColumn);

            final TableColumn<OverviewColumnSpec, Number> changePercentColumn =
                  createColumn("change_percent", "crawldiff.tablecolumn.change_percent", OverviewColumnSpec::percentage);
            changePercentColumn.setCellFactory((column) -> new ChangeCell<>(ChangeColour.POSITIVE_GREEN));
            columns.add(changePercentColumn);

            // The added, new, removed and missing counts are only shown for the overview rows.
            if (state.overview() != null) {
                columns.add(createNumberColumn("added",
                      "crawldiff.crawldifftype.added", OverviewColumnSpec::minimum));
                columns.add(createNumberColumn("new",
                      "crawldiff.crawldifftype.new", OverviewColumnSpec::maximum));
                columns.add(createNumberColumn("removed",
                      "crawldiff.crawldifftype.removed", OverviewColumnSpec::count));
                columns.add(createNumberColumn("missing",
                      "crawldiff.crawldifftype.missing", OverviewColumnSpec::depth));
            }
        } else {
            // Outside diff mode the row's weight is shown as the share of the total.
            final TableColumn<OverviewColumnSpec, Number> percentageColumn =
                  createColumn("percent", "overviewpanel.overview.percentage_of_total", OverviewColumnSpec::weight);
            percentageColumn.setCellFactory((column) -> new PercentageCell<>());
            columns.add(percentageColumn);
        }

        // This runs inside runSilently, so the sort changes caused by replacing the columns are
        // not reported as user sorts.
        table.getColumns().setAll(columns);
    }

    private static TableColumn<OverviewColumnSpec, Number> createNumberColumn(final String id, final String headerKey,
          final Function<OverviewColumnSpec, Number> value) {
        final TableColumn<OverviewColumnSpec, Number> column = createColumn(id, headerKey, value);
        column.setCellFactory((tableColumn) -> new NumberCell<>());
        return column;
    }

    /**
     * Each column gets its header from the translated key, a preferred width of 85, and a value
     * from the row that is wrapped in a property for each cell.
     */
    private static TableColumn<OverviewColumnSpec, Number> createColumn(final String id, final String headerKey,
          final Function<OverviewColumnSpec, Number> value) {
        final TableColumn<OverviewColumnSpec, Number> column = new TableColumn<>(Messages.translate(headerKey));
        column.setId(id);
        column.setPrefWidth(85);
        column.setCellValueFactory((cellData) -> new SimpleObjectProperty<>(value.apply(cellData.getValue())));
        return column;
    }

    private static List<Integer> getSuccessCounts(final SpiderStats stats, final int index) {
        // Only the SUCCESS category of the depth statistics is counted.
        return stats.getDepthStats(index).getCounts(DepthStats.Category.SUCCESS);
    }

    private SpiderStats getStats(final DiffType type) {
        return results.getSession(type).getStats();
    }

    /**
     * Indexes past the end read as 0, so lists of different lengths can be compared depth by
     * depth.
     */
    private static int countAt(final List<Integer> counts, final int index) {
        return (index < counts.size()) ? counts.get(index) : 0;
    }

    /**
     * A table row for a depth or response time bucket, with the change against the previous crawl when there is one.
     */
    private static OverviewColumnSpec createRow(final String name, final int current, final double percentage,
          final Integer previousValue) {
        final Double change;
        // Examples: previous 0 and current 0 give 0; previous 0 and current 4 give 100; previous 4
        // and current 6 give (2 × 100) / 4 = 50; previous 4 and current 1 give -75.
        if (previousValue == null) {
            change = null;
        } else if (previousValue == 0) {
            change = (current == 0) ? 0D : 100D;
        } else {
            change = ((current - previousValue) * 100D) / previousValue;
        }

        // UNKNOWN makes double-clicking the row do nothing and gives the row the STAT style; the
        // difference is current minus previous, and the overview-only fields stay null.
        return new OverviewColumnSpec(name, SeoElementFilterKey.UNKNOWN, current, percentage, previousValue,
              (previousValue == null) ? null : (current - previousValue), change, null, null, null, null);
    }

    /**
     * Returns the number made of at most nine leading digits, so parseInt cannot overflow; "12abc"
     * gives 12, and a name without a leading digit gives Integer.MAX_VALUE so it sorts last.
     */
    private static int parseLeadingDigits(final String name) {
        int end = 0;
        while ((end < name.length()) && (end < 9) && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return (end == 0) ? Integer.MAX_VALUE : Integer.parseInt(name.substring(0, end));
    }

    private static StatusCellStyle styleOf(final OverviewColumnSpec row) {
        // Depth and response time rows carry UNKNOWN and get the plain STAT style; other rows take
        // their filter key's type.
        if (row.filterKey() == SeoElementFilterKey.UNKNOWN) {
            return StatusCellStyle.STAT;
        }

        return row.filterKey().getStatType();
    }

}
