/*
 * Charts non-indexable URL counts per reason from the DashboardChartModel, placing either the
 * doughnut or the horizontal bar chart in one StackPane. refreshChart rebuilds all chart data,
 * while refresh edits values in place and falls back to a rebuild when the chart kind or the
 * filtered reason list has changed. Each pie slice node carries its reason as user data and each
 * bar carries a ReasonTooltipEntry as extra value, which refresh uses to re-read the count. The
 * chartKind and reasons fields record what was last built and are what refresh compares against.
 */
package seo.spider.ui.dashboard;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.ChartAxisScaler;
import seo.spider.ui.LegendBarChart;
import seo.spider.ui.LegendPieChart;
import seo.spider.ui.PanelPriority;
import seo.spider.ui.dashboard.model.ChartShape;
import seo.spider.ui.dashboard.model.NonIndexableReasons;
import seo.spider.ui.dashboard.model.ReasonChartConfig;

import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Dashboard widget charting non-indexable URLs by reason.
 * <p>
 * Handles three modes:
 * <ul>
 *   <li>Doughnut - count of non-indexable URLs per reason for the current crawl.
 *   <li>Bars - one bar per reason for the current crawl.
 *   <li>Comparison - paired Current/Previous bars per reason when comparing crawls.
 * </ul>
 * Hover tooltips show the reason, the period and the count, followed by the change
 * for the current period when comparing crawls.
 */
public class IndexabilityChartWidget extends DashboardWidget {

    /**
     * The order matters: updateBarChart pairs series i with the period at index i, so CURRENT is
     * the first series.
     */
    private static final List<CrawlDiffType> PERIODS =
            List.of(CrawlDiffType.CURRENT, CrawlDiffType.PREVIOUS);

    /**
     * Source of every count and of the crawl-diff flag that forces comparison mode.
     */
    private final DashboardChartModel comparisonMode;

    /**
     * Holds the requested shape and the reason list, and is replaced through setModel, which
     * rebuilds the chart.
     */
    private ReasonChartConfig model;
    /**
     * Legend colours are keyed by localized reason name using colorFor, so slices match the
     * per-reason bar colours; Collectors.toMap throws IllegalStateException if two default reasons
     * share a localized name.
     */
    private final LegendPieChart doughnutChart = new LegendPieChart(
            NonIndexableReasons.DEFAULT_REASONS.stream().collect(
            Collectors.toMap(NonIndexableReason::getLocalizedName, IndexabilityChartWidget::colorFor))
            , PanelPriority.GIVES_WAY);
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final NumberAxis valueAxis = new NumberAxis();
    /**
     * Values sit on the X axis and reason names on the Y axis, so the bars are horizontal.
     */
    private final LegendBarChart<Number, String> barChart =
            new LegendBarChart<>(valueAxis, categoryAxis, CrawlDiffColours.COLOURS::get);
    private final StackPane chartPane = new StackPane();

    /**
     * Null until the first build; resolveChartKind never returns null, so the first refresh always
     * goes to refreshChart.
     */
    private ChartType chartKind;
    private List<NonIndexableReason> reasons = List.of();



    public IndexabilityChartWidget(String title, DashboardChartModel comparisonMode, ReasonChartConfig model) {
        super(title);
        this.comparisonMode = comparisonMode;
        this.model = model;
    }

    public final void setModel(ReasonChartConfig model) {
        this.model = model;
        refreshChart();
    }

    @Override
    protected final Node createContent() {
        // One tooltip for the whole pane, separate from the per-bar tooltips installed in
        // updateBarChart.
        Tooltip.install(chartPane, new Tooltip(
                Messages.translate("dashboard.non_indexable.overlap")));

        doughnutChart.getStyleClass().add("dashboard-widget-chart");
        doughnutChart.setLabelsVisible(false);
        doughnutChart.setLegendSide(javafx.geometry.Side.LEFT);

        barChart.getStyleClass().add("dashboard-widget-chart");
        barChart.getStylesheets().add(IndexabilityChartWidget.class.getResource("/css/charts.css").toExternalForm());
        barChart.setAnimated(false);
        valueAxis.setAnimated(false);
        categoryAxis.setAnimated(false);
        // Categories are set explicitly from the reason list.
        categoryAxis.setAutoRanging(false);

        // A zero minimum size lets the widget shrink below the chart's preferred size.
        doughnutChart.setMinSize(0, 0);
        barChart.setMinSize(0, 0);

        refreshChart();
        return chartPane;
    }

    @Override
    public void refresh() {
        // A structural change needs a full rebuild: for example, a reason whose count drops to
        // zero can leave filterReasons, and in-place updates cannot remove a slice or bar.
        if (chartKind != resolveChartKind()
                || !reasons.equals(filterReasons())) {
            refreshChart();
            return;
        }
        if (chartKind == ChartType.DOUGHNUT) {
            // The reason is read back from the slice node's user data set in updatePieChart, and
            // only values that differ are written.
            doughnutChart.getData().forEach(data -> {
                int value = currentCount((NonIndexableReason) data.getNode().getUserData());
                if (value != (int) data.getPieValue()) {
                    data.setPieValue(value);
                }
            });
            return;
        }
        for (var series : barChart.getData()) {
            for (var data : series.getData()) {
                // Value and tooltip text are updated together, so the hover text always shows the
                // bar's current count.
                ReasonTooltipEntry entry = (ReasonTooltipEntry) data.getExtraValue();
                int value = countFor(entry.reason(), entry.kind());
                if (value != data.getXValue().intValue()) {
                    data.setXValue(value);
                    entry.tooltip().setText(buildTooltip(entry.reason(), entry.kind(), value));
                }
            }
        }
        // Rescaled after the values change, because the largest value may have moved.
        ChartAxisScaler.scaleAxis(barChart, valueAxis);
    }

    private ChartType resolveChartKind() {
        // Comparison wins over the requested shape: a BAR shape while crawls are compared yields
        // COMPARISON, and a non-BAR shape without a diff yields DOUGHNUT.
        ChartType requested = model.shape() == ChartShape.BAR ? ChartType.BARS
                : ChartType.DOUGHNUT;
        return comparisonMode.isCrawlDiff() ? ChartType.COMPARISON
                : requested;
    }

    private void refreshChart() {
        // Both fields must be set before the update methods run, because updateBarChart reads
        // chartKind through visiblePeriods and both update methods read reasons.
        chartKind = resolveChartKind();
        reasons = filterReasons();
        if (chartKind == ChartType.DOUGHNUT) {
            updatePieChart();
            chartPane.getChildren().setAll(doughnutChart);
            return;
        }

        updateBarChart();
        chartPane.getChildren().setAll(barChart);
    }

    private List<NonIndexableReason> filterReasons() {
        // hasValues is the predicate deciding which configured reasons are kept.
        return NonIndexableReasons.filterOrFallback(model.reasons(), this::hasValues);
    }

    private boolean hasValues(NonIndexableReason reason) {
        // When comparing, a reason with zero current but some previous count is kept, so a drop to
        // zero still shows as a bar.
        return currentCount(reason) > 0
                || (comparisonMode.isCrawlDiff()
                && countFor(reason, CrawlDiffType.PREVIOUS) > 0);
    }

    private void updatePieChart() {
        var reasonsToRender = reasons;
        doughnutChart.setData(FXCollections.observableArrayList(
                reasonsToRender.stream()
                        .map(reason -> new PieChart.Data(
                                reason.getLocalizedName(),
                                currentCount(reason)))
                        .toList()));
        // The slice at index i belongs to reasonsToRender at index i, because the data list was
        // built from the same list in order.
        for (int i = 0; i < reasonsToRender.size(); i++) {
            doughnutChart.getData().get(i).getNode().setUserData(
                    reasonsToRender.get(i));
        }
    }

    private void updateBarChart() {
        List<NonIndexableReason> reasonsToRender = reasons;
        List<CrawlDiffType> periods = visiblePeriods();
        // The legend is needed only in comparison mode, where two series must be told apart.
        barChart.setLegendVisible(chartKind == ChartType.COMPARISON);
        barChart.setData(FXCollections.observableArrayList(
                periods.stream().map(period -> {
                    var series = new XYChart.Series<Number, String>(
                            FXCollections.observableArrayList(
                                    reasonsToRender.stream().map(
                                            reason -> new XYChart.Data<Number, String>(
                                                    countFor(reason, period),
                                                    reason.getLocalizedName()))
                                            .toList()));
                    series.setName(period.getLocalizedName());
                    return series;
                }).toList()));
        // Categories are set by hand, since auto-ranging is off, and they follow the reason order.
        categoryAxis.setCategories(FXCollections.observableArrayList(
                reasonsToRender.stream().map(NonIndexableReason::getLocalizedName)
                        .toList()));
        ChartAxisScaler.scaleAxis(barChart, valueAxis);

        // Series i matches periods at index i and data j matches reasons at index j, mirroring the
        // order in which setData built them.
        for (int i = 0; i < periods.size(); i++) {
            CrawlDiffType period = periods.get(i);
            var data = barChart.getData().get(i).getData();
            for (int j = 0; j < reasonsToRender.size(); j++) {
                NonIndexableReason reason = reasonsToRender.get(j);
                var tooltip = new Tooltip(buildTooltip(
                        reason, period, countFor(reason, period)));
                data.get(j).setExtraValue(new ReasonTooltipEntry(
                        reason, period, tooltip));
                Tooltip.install(data.get(j).getNode(), tooltip);
                // In BARS mode each bar takes its reason's colour; in comparison mode the series
                // colours are left to tell the periods apart.
                if (chartKind == ChartType.BARS) {
                    data.get(j).getNode().setStyle("-fx-bar-fill: "
                            + ColorUtils.toHex(colorFor(reason)) + ";");
                }
            }
        }
    }

    private List<CrawlDiffType> visiblePeriods() {
        return chartKind == ChartType.COMPARISON
                ? PERIODS
                : List.of(CrawlDiffType.CURRENT);
    }

    private String buildTooltip(NonIndexableReason reason,
            CrawlDiffType period, int value) {
        // Only the CURRENT period gets a change suffix, and formatChange returns empty when crawls
        // are not being compared.
        String change = period == CrawlDiffType.CURRENT
                ? formatChange(reason)
                : "";
        // For a value of 120 the text is the reason name, a line break, then "<period>: 120",
        // followed by " (<change>)" only when change is non-empty.
        return reason.getLocalizedName() + System.lineSeparator()
                + period.getLocalizedName() + ": "
                + NumberFormat.USER.format(value)
                + (change.isEmpty() ? "" : " (" + change + ")");
    }

    private String formatChange(NonIndexableReason reason) {
        if (!comparisonMode.isCrawlDiff()) {
            return "";
        }
        // For example, current 40 and previous 55 give -15, which createIntRow turns into the
        // title text shown in the tooltip.
        int delta = currentCount(reason)
                - countFor(reason, CrawlDiffType.PREVIOUS);
        return StatCellFactory.createIntRow(delta, StatusCellStyle.ISSUE)
                .getTitle();
    }

    private static Color colorFor(NonIndexableReason reason) {
        // The switch has no default, so a NonIndexableReason constant missing from it fails
        // compilation.
        return switch (reason) {
                    case CANONICALISED -> ColorUtils.CANONICALISED;
                    case NO_INDEX -> ColorUtils.NO_INDEX;
                    case UNAVAILABLE_AFTER -> ColorUtils.UNAVAILABLE_AFTER;
                    case BLOCKED_BY_ROBOTS -> ColorUtils.BLOCKED_BY_ROBOTS;
                    case NOT_CRAWLED -> ColorUtils.NOT_CRAWLED;
                    case NO_RESPONSE -> ColorUtils.NO_RESPONSE;
                    case REDIRECTED -> ColorUtils.REDIRECTED;
                    case SELF_REF_META_REFRESH -> ColorUtils.SELF_REF_META_REFRESH;
                    case MAX_PAGE_SIZE_EXCEEDED -> ColorUtils.MAX_PAGE_SIZE_EXCEEDED;
                    case CLIENT_ERROR -> ColorUtils.CLIENT_ERROR;
                    case SERVER_ERROR -> ColorUtils.SERVER_ERROR;
            };
    }

    private int currentCount(NonIndexableReason reason) {
        return countFor(reason, CrawlDiffType.CURRENT);
    }

    private int countFor(NonIndexableReason reason, CrawlDiffType period) {
        // All counts, current and previous, are read from the model on every call.
        return comparisonMode.countNonIndexable(reason, period);
    }

}
