/*
 * Supplies the issues chart with one series per issue type and keeps its bars current. getSeries
 * builds the series, each holding a zero-valued point per segment name. refresh later overwrites
 * those points with counts from the active slot's limits, so the chart's data must have been
 * shaped by getSeries before refresh runs.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;

final class SegmentSeriesProvider implements ChartSeriesSource {

  private IssuesChartView source;

  SegmentSeriesProvider(IssuesChartView source) {
    this.source = Objects.requireNonNull(source);
  }

  @Override
  public final ObservableList<Series<String, Number>> getSeries() {
    ObservableList<Series<String, Number>> data = FXCollections.observableArrayList();
    for (IssueType issueType : IssueType.values()) {
      final Series<String, Number> series =
          new Series<>(issueType.getLocalizedName(), FXCollections.observableArrayList());
      data.add(series);
      for (SegmentInfo segment : source.segments) {
        series.getData().add(new Data<>(segment.getName(), 0));
      }
    }
    return data;
  }

  @Override
  public final void refresh() {
    for (IssueType issueType : IssueType.values()) {
      // Series are found by ordinal, which only works while the chart's series stay in
      // IssueType.values() order as getSeries created them.
      Series<String, Number> series = source.chart.getData().get(issueType.ordinal());
      // The smaller size bounds the loop, so a segment list that changed after the series were
      // built cannot index past the data. With 4 segments and 3 points, only the first 3 are
      // updated.
      for (int idx = 0; idx < Math.min(source.segments.size(), series.getData().size()); idx++) {
        SegmentInfo segInfo = source.segments.get(idx);
        int count;
        if (source.mode == OverviewMode.URLS) {
          count =
              source
                  .limits
                  .limitsFor(source.crawl.getActiveSlot())
                  .sumByType(segInfo.getIdx(), issueType);
        } else {
          count =
              source
                  .limits
                  .limitsFor(source.crawl.getActiveSlot())
                  .countByType(segInfo.getIdx(), issueType);
        }
        final Data<String, Number> d = series.getData().get(idx);
        // Only a changed value shows the tooltip and sets the new value, so bars whose count is
        // unchanged are left untouched.
        if (d.getYValue().intValue() != count) {
          BaseChartView.showTooltip(segInfo.getName(), issueType.getLocalizedName(), count, d);
          d.setYValue(count);
        }
      }
    }
  }
}
