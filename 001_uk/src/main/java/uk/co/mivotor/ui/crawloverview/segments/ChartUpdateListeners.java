/*
 * Keeps one chart view's data in step with the results state and the segment configuration by
 * registering three listeners, each of which ends in refreshData on the chart. attach and detach
 * must be called in pairs, because removal only works with the same listener instances, which are
 * created once in the constructor.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;

import seo.spider.ui.ResultsState;

final class ChartUpdateListeners {
    private final ResultsState resultsState;
    private final ChangeListener<Boolean> loadedListener;
    private final ChangeListener<Boolean> activeListener;
    private final ChangeListener<Number> segmentCountListener;

    private BaseChartView chart;

    ChartUpdateListeners(BaseChartView chartIn, ResultsState resultsStateIn) {
        this.chart = Objects.requireNonNull(chartIn);
        this.resultsState = resultsStateIn;

        this.loadedListener = (_, _, _) -> this.chart.refreshData();
        // Refreshes only when the enabled flag turns false; switching it on does nothing here.
        this.activeListener = (_, _, active) -> {
            if (Boolean.FALSE.equals(active)) {
                this.chart.refreshData();
            }
        };
        // Revision changes are deferred to the JavaFX application thread before the chart is
        // refreshed.
        this.segmentCountListener = (_, _, _) -> Platform.runLater(this.chart::refreshData);
    }

    final void attach() {
        this.resultsState.analysisFlags().expandedProperty().addListener(this.loadedListener);
        this.resultsState.analysisFlags().enabledProperty().addListener(this.activeListener);
        this.chart.crawl.getSpiderConfig().getSegmentsConfig().revisionProperty().addListener(this.segmentCountListener);
    }

    final void detach() {
        this.resultsState.analysisFlags().expandedProperty().removeListener(this.loadedListener);
        this.resultsState.analysisFlags().enabledProperty().removeListener(this.activeListener);
        this.chart.crawl.getSpiderConfig().getSegmentsConfig().revisionProperty().removeListener(this.segmentCountListener);
    }
}
