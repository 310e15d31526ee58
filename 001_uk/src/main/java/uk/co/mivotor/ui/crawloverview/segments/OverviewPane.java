/*
 * Hosts the segment overview: a title bar and a controls row on top, and the current chart in the
 * centre, with one chart view per OverviewType created up front in the constructor. select makes
 * one chart current, hides every chart, shows the current one and refreshes all charts' data. It
 * then places the current chart, rebuilds its controls and sets the title.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer;

import java.util.EnumMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructurePanel;

public final class OverviewPane {

    private final BorderPane pane;
    private final Map<OverviewType, ChartView> chartsByType = new EnumMap<>(OverviewType.class);
    private final HBox controlsBox = new HBox();
    private final Label titleLabel = new Label();
    /**
     * Null until select is first called; refreshCurrent and updateAll need it to be set.
     */
    private ChartView currentChart;

    public OverviewPane(CrawlSessionResults crawl, LimitsManager limits, ResultsState state, ItemProvider contentProviders) {
    	titleLabel.setId("sf_charts_title");
        pane = new BorderPane();
        pane.setMinHeight(0d);
        pane.getStylesheets().add(SiteStructurePanel.class.getResource("/css/charts.css").toExternalForm());
        ToolBar titleBar = new ToolBar();
        titleBar.setPrefHeight(33);
        // Growing spacers on both sides centre the title label.
        titleBar.getItems().addAll(hgrowSpacer(Priority.ALWAYS), titleLabel, hgrowSpacer(Priority.ALWAYS));
        VBox chartAndTitle = new VBox(titleBar, controlsBox);
        pane.setTop(chartAndTitle);
        for (OverviewType type : OverviewType.values()) {
            ChartView chart = type.createChart(crawl, state, limits, contentProviders);
            chart.getChart().setId(ElementIds.segmentsViewType(type));
            chartsByType.put(type, chart);
        }
    }

    public final Node getPane() {
        return pane;
    }

    public final void refreshCharts() {
        chartsByType.values().forEach(ChartView::refreshData);
    }

    public final void refreshCurrent() {
        currentChart.reload();
    }

    public final void updateAll() {
        updateCharts();
        // Hiding all charts first leaves only the current chart's listeners attached.
        currentChart.show();
        // Every chart's data is refreshed, not just the visible one.
        refreshCharts();
    }

    public final void updateCharts() {
        chartsByType.values().forEach(ChartView::hide);
    }

    public final void select(OverviewType type) {
        currentChart = chartsByType.get(type);
        updateAll();
        pane.setCenter(currentChart.getChart());
        // Replaces whatever controls the previous chart added with those of the new chart.
        currentChart.clearControls(controlsBox);
        titleLabel.setText(type.getLocalizedName());
    }

}
