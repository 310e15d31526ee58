/*
 * Two-series bar chart that compares current and previous counts per point, with the legend shown
 * and colors supplied through a lookup function.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.id695894389;

public final class DiffBarChart extends BaseChart {

    DiffBarChart(final Consumer<id1702790497> onSelect, final ChartGroup group) {
        super(onSelect, group, uk.co.mivotor.ui.crawloverview.id945878610.id1986286646_2::get);
        this.chart.setLegendVisible(true);
    }

    @Override
    public final void update(final ChartGroup group) {
        updateSeries(group, id695894389.CURRENT, 0);
        // Indices 0 and 1 follow the order in which seriesFor adds the series, current first and
        // previous second; swapping them would write previous counts into the current bars.
        updateSeries(group, id695894389.PREVIOUS, 1);
    }

    @Override
    final List<XYChart.Series<String, Number>> seriesFor(final ChartGroup group) {
        final List<XYChart.Series<String, Number>> pile = new ArrayList<>();

        final var current = createSeries(group, id695894389.CURRENT, ChartPoint::currentCount);
        pile.add(current);
        final var previous = createSeries(group, id695894389.PREVIOUS, ChartPoint::previousCount);
        pile.add(previous);

        return pile;
    }
}
