/*
 * Builds and refreshes one chart series per issue type, with one data item per segment of the
 * panel it was given. createSeries lays out zero-valued items in IssueType declaration order and
 * in segment order. updateData then reads either URL counts or issue counts, depending on the
 * panel's mode, and writes only the values that changed.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.OverviewStrategyFactory;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.ui.crawloverview.d.a.ViewMode;

/** Series strategy for issue type charts. */
final class IssueTypeSeries implements SeriesStrategy {

    /** Panel with data for charts. */
    private OverviewStrategyFactory panel;

    IssueTypeSeries(OverviewStrategyFactory panel) {
        this.panel = panel;
    }

    @Override
    public ObservableList<XYChart.Series<String,Number>> createSeries() {
        ObservableList<XYChart.Series<String,Number>> seriesList = FXCollections.observableArrayList();
        // Series are added in declaration order, so updateData can find each one by the type's
        // ordinal.
        for(final IssueType type: IssueType.values()) {
            final XYChart.Series<String,Number> series =
                    new XYChart.Series<>(type.getLabel(),
                            FXCollections.observableArrayList());
            seriesList.add(series);
            for(final SegmentInfo info: panel.segments) {
                // Items start at zero, and updateData replaces this with the real count.
                XYChart.Data<String, Number> item = new XYChart.Data<>(info.getName(), 0);
                series.getData().add(item);
            }
        }
        return seriesList;
    }

    @Override
    public void updateData() {
        for(final IssueType type: IssueType.values()) {
            // Relies on the chart's series list having the exact order that createSeries produced;
            // any other series list would pair types with the wrong items.
            final XYChart.Series<String,Number> series = panel.chart.getData().get(type.ordinal());
            // The loop bound is the smaller of the two sizes, so if the segments changed after the
            // series were built, only the overlapping items are updated. For example, 5 segments
            // and 3 items update items 0 to 2.
            for (int i = 0; i < Math.min(panel.segments.size(), series.getData().size()); ++i) {
                final SegmentInfo segment = panel.segments.get(i);
                final int count;
                if(panel.mode == ViewMode.URLS) {
                    count = panel.countProvider.forResults(panel.results.getSnapshot())
                            .countUrls(segment.getId(), type);
                } else {
                    count = panel.countProvider.forResults(panel.results.getSnapshot())
                            .countIssues(segment.getId(), type);
                }
                final XYChart.Data<String,Number> item = series.getData().get(i);
                // An unchanged count skips both the tooltip and the value write. When the count
                // differs, the tooltip is rebuilt with the new count before the value is stored.
                if(item.getYValue().intValue() != count) {
                    OverviewStrategyFactory.installTooltip(segment.getName(), type.getLabel(), count, item);
                    item.setYValue(count);
                }
            }
        }
    }
}
