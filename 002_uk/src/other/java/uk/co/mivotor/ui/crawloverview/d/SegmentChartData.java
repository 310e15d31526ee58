package uk.co.mivotor.ui.crawloverview.d;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

import seo.spider.config.SegmentInfo;

final class SegmentChartData implements id762949364 {
    private id284993349 chart;

    SegmentChartData(final id284993349 chart) {
        this.chart = chart;
    }

    @Override
    public final ObservableList<XYChart.Series<String, Number>> id1986286646() {
        // Builds one series per key enum value in declaration order, each seeded with zero for
        // every segment; the update step looks series up by ordinal, so this order must match.
        final ObservableList<XYChart.Series<String, Number>> chartData = FXCollections.observableArrayList();
        for (final uk.co.mivotor.seospider.issues.IssuePriority key : uk.co.mivotor.seospider.issues.IssuePriority.values()) {
            final XYChart.Series<String, Number> series = new XYChart.Series<>(key.getLocalizedName(),
                                                                               FXCollections.observableArrayList());
            chartData.add(series);
            for (final SegmentInfo info : chart.id_2) {
                series.getData().add(new XYChart.Data<>(info.getName(), 0));
            }
        }

        return chartData;
    }

    @Override
    public final void id142006137() {
        for (final uk.co.mivotor.seospider.issues.IssuePriority key : uk.co.mivotor.seospider.issues.IssuePriority.values()) {
            // Assumes the chart data still holds the series built above, indexed by the key's
            // ordinal.
            final XYChart.Series<String, Number> series = chart.id142006137_2.getData().get(key.ordinal());
            // Bounds the loop by both lengths so that a change in the segment list between build
            // and update cannot index past either one.
            for (int i = 0; i < Math.min(chart.id_2.size(), series.getData().size()); i++) {
                final SegmentInfo info = chart.id_2.get(i);
                final int newValue;
                if (chart.id234677204_2 == uk.co.mivotor.ui.crawloverview.overview.OverviewTab.URLS) {
                    newValue = chart.id406866189_2.id1986286646(
                            chart.id1986286646_2.id1801461608())
                                           .id142006137(info.getIdx(), key);
                } else {
                    newValue = chart.id406866189_2.id1986286646(chart.id1986286646_2.id1801461608())
                                           .id1986286646(info.getIdx(), key);
                }

                final XYChart.Data<String, Number> data;
                // Values that have not changed are skipped, so the chart avoids redundant
                // animation and callback work.
                if (((data = series.getData().get(i)).getYValue()).intValue() == newValue) continue;

                id284993349.id1986286646(info.getName(), key.getLocalizedName(), newValue, data);
                data.setYValue(newValue);
            }
        }
    }
}
