/*
 * Single-series bar chart of each point's change, the current count minus the previous count, with
 * every bar tagged PARITY_CURRENT for selection.
 */
package uk.co.mivotor.ui.crawloverview.b;

import uk.co.mivotor.ui.crawloverview.charts.BaseChart;
import uk.co.mivotor.ui.crawloverview.charts.ElementSelection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.scene.chart.XYChart;

import seo.spider.seoelements.CrawlDiffType;

public final class ParityBarChart extends BaseChart {

    ParityBarChart(final Consumer<ElementSelection> onSelect, final ChartGroup group) {
        super(onSelect, group, null);
    }

    @Override
    public final void update(final ChartGroup group) {
        // Refresh delegates to the base class for series 0, the only series this chart has.
        updateSeries(group, CrawlDiffType.CURRENT, 0);
    }

    @Override
    final List<XYChart.Series<String, Number>> seriesFor(final ChartGroup group) {
        final List<XYChart.Series<String, Number>> pile = new ArrayList<>();

        final var points = group.getPoints();
        final List<XYChart.Data<String, Number>> data = new LinkedList<>();
        for (final var point : points) {
            // The data is built directly rather than through createSeries, so x-values keep the
            // point names without the numbering of repeated labels.
            final var xValue = point.getLocalizedName();
            // Values can be negative: a count of 3 now and 5 before gives -2.
            final var series = new XYChart.Data<String, Number>(xValue, point.getCurrentCount() - point.getPreviousCount());
            series.setExtraValue(new SeriesValue(point, CrawlDiffType.PARITY_CURRENT));
            data.add(series);
        }

        final XYChart.Series<String, Number> series = new XYChart.Series<>(FXCollections.observableList(data));
        // The series name comes from PARITY_CURRENT, matching the kind stored on each bar.
        series.setName(CrawlDiffType.PARITY_CURRENT.getLocalizedName());
        pile.add(series);
        return pile;
    }
}
