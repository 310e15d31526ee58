/*
 * Supplies and updates the issue count series for an issues chart, with one series per
 * IssuePriority and one data point per segment of the chart view. getSeries builds series whose
 * values all start at zero, and refresh later overwrites those values from the limits of the
 * crawl's active slot.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;

final class SegmentSeriesSource implements ChartSeriesSource {

    private IssuesChartView chartView;

    SegmentSeriesSource(IssuesChartView chartViewIn) {
        this.chartView = Objects.requireNonNull(chartViewIn);
    }

    @Override
    public ObservableList<XYChart.Series<String, Number>> getSeries() {
        var seriesList = FXCollections.<XYChart.Series<String, Number>>observableArrayList();

        for(var priority : IssuePriority.values()) {
            var series = new XYChart.Series<>(priority.getLocalizedName(), FXCollections.<XYChart.Data<String, Number>>observableArrayList());
            seriesList.add(series);

            for (var segment : this.chartView.segments) {
                series.getData().add(new XYChart.Data<>(segment.getName(), 0));
            }
        }

        return seriesList;
    }

    @Override
    public void refresh() {
        for(var priority : IssuePriority.values()) {
            // Series are fetched by priority ordinal, which relies on the chart data still holding
            // the list built by getSeries in IssuePriority order.
            XYChart.Series<String, Number> series = this.chartView.chart.getData().get(priority.ordinal());

            // The segment list and the series data may differ in length, so the loop stops at the
            // shorter of the two to stay within both indexes.
            for (int i = 0; i < Math.min(this.chartView.segments.size(), series.getData().size()); i++) {
                int count;
                SegmentInfo segment = this.chartView.segments.get(i);

                // In URLS mode the value comes from sumByKind, otherwise from countByKind, both
                // taken for this segment index and priority.
                if (this.chartView.mode == OverviewMode.URLS) {
                    count = this.chartView.limits.limitsFor(this.chartView.crawl.getActiveSlot()).sumByKind(segment.getIdx(), priority);
                } else {
                    count = this.chartView.limits.limitsFor(this.chartView.crawl.getActiveSlot()).countByKind(segment.getIdx(), priority);
                }

                var data = series.getData().get(i);
                Number value = data.getYValue();

                if (value.intValue() != count) {
                    BaseChartView.showTooltip(segment.getName(), priority.getLocalizedName(), count, data);
                    data.setYValue(count);
                }
            }
        }
    }
}
