/*
 * Single-series bar chart of each point's current count; seriesFor builds that one series at
 * construction, and update refreshes it in place through the base class.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.id695894389;

public final class BarChart extends BaseChart {

    BarChart(final Consumer<id1702790497> onSelect, final ChartGroup group) {
        super(onSelect, group, null);
    }

    @Override
    public final void update(final ChartGroup group) {
        // Index 0 is the only series seriesFor adds, and it is built from CURRENT counts.
        updateSeries(group, id695894389.CURRENT, 0);
    }

    @Override
    final List<XYChart.Series<String, Number>> seriesFor(final ChartGroup group) {
        final List<XYChart.Series<String, Number>> pile = new ArrayList<>();

        final var series = createSeries(group, id695894389.CURRENT, ChartPoint::currentCount);
        pile.add(series);

        return pile;
    }
}
