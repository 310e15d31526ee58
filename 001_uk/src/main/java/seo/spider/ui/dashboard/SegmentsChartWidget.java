/*
 * Presents an OverviewPane, taken from a CrawlOverviewRow, as a dashboard widget and chooses which
 * overview chart it displays from a SegmentsChartId. createContent selects the chart before
 * returning the pane, and setChartId selects again only when the id changes. refresh and
 * onAttached pass straight through to refreshCurrent and updateCharts on the pane.
 */
package seo.spider.ui.dashboard;

import javafx.scene.Node;

import seo.spider.ui.dashboard.model.SegmentsChartId;

import uk.co.mivotor.ui.crawloverview.segments.OverviewPane;
import uk.co.mivotor.ui.crawloverview.segments.OverviewType;
import uk.co.mivotor.utils.dashboard.DashboardWidget;

public final class SegmentsChartWidget
        extends DashboardWidget {
    private final OverviewPane chartView;
    private SegmentsChartId chartId;

    public SegmentsChartWidget(
            String title, CrawlOverviewRow row, SegmentsChartId chartId) {
        super(title);
        // The pane is created once, when the widget is built, and is reused by every later call.
        this.chartView = row.toOverviewRow();
        this.chartId = chartId;
    }

    public final void setChartId(SegmentsChartId chartId) {
        // Setting the same id again returns early, so no new selection is made on the pane.
        if (chartId == this.chartId) return;
        this.chartId = chartId;
        applyChartKind();
    }

    @Override
    protected final Node createContent() {
        applyChartKind();
        chartView.getPane().getStyleClass().add("dashboard-widget-chart");
        return chartView.getPane();
    }

    @Override
    public final void refresh() {
        chartView.refreshCurrent();
    }

    @Override
    public final void onAttached() {
        chartView.updateCharts();
    }

    private void applyChartKind() {
        chartView.select(toChartKind());
    }

    private OverviewType toChartKind() {
        // Each SegmentsChartId maps to the OverviewType of the same name, and because there is no
        // default, a new id fails compilation until it is mapped.
        return switch (chartId) {
            case OVERVIEW -> OverviewType.OVERVIEW;
            case ISSUES -> OverviewType.ISSUES;
            case INDEXABILITY_STATUS -> OverviewType.INDEXABILITY_STATUS;
            case RESPONSE_CODES -> OverviewType.RESPONSE_CODES;
            case CRAWL_DEPTH -> OverviewType.CRAWL_DEPTH;
        };
    }
}
