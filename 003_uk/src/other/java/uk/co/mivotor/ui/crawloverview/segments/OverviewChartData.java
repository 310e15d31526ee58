/*
 * Builds and refreshes the bar series for the segments overview chart, one series per issue type,
 * from state held by the wrapped OverviewView. createSeries gives each IssueType a series with a
 * zero point for every segment. updateSeries later finds each series by IssueType ordinal, so the
 * chart's series must stay in IssueType.values() order.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.ui.crawloverview.overview.OverviewTab;

/**
 * Holds the logic for creating and updating the segments overview chart.
 */
final class OverviewChartData implements SeriesProvider {
  private OverviewView chart;

  OverviewChartData(OverviewView chart) {
    this.chart = chart;
  }

  @Override
  final public ObservableList<XYChart.Series<String, Number>> createSeries() {
    var type = FXCollections.<XYChart.Series<String, Number>>observableArrayList();
    for (var e : IssueType.values()) {
      var series = new XYChart.Series<String, Number>(
          e.getLocalizedName(),
          FXCollections.observableArrayList());
      type.add(series);
      for (var segment : this.chart.segments) {
        series.getData().add(new XYChart.Data<>(segment.getName(), 0));
      }
    }
    return type;
  }

  @Override
  final public void updateSeries() {
    for (var type : IssueType.values()) {
      var series = this.chart.chart.getData().get(type.ordinal());
      // The bound guards against segments being added or removed after the series were built. Any
      // extra segments are skipped until the series are created again.
      for (var index = 0; index < Math.min(this.chart.segments.size(), series.getData().size());
          ++index) {
        var segment = this.chart.segments.get(index);
        var newValue = (this.chart.mode == OverviewTab.URLS)
            ? this.chart.columns.forSession(this.chart.results.getCurrentSessionType())
                .urlCount(segment.getId(), type)
            : this.chart.columns.forSession(this.chart.results.getCurrentSessionType())
                .countByType(segment.getId(), type);
        var data = series.getData().get(index);
        // Only changed values get a new tooltip and Y value, which avoids needless chart updates.
        if (data.getYValue().intValue() != newValue) {
          OverviewView.installTooltip(segment.getName(), type.getLocalizedName(), newValue, data);
          data.setYValue(newValue);
        }
      }
    }
  }
}
