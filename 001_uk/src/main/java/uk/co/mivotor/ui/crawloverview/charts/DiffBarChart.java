/*
 * Draws two bar series per bucket, with current counts at index 0 and previous counts at index 1,
 * coloured through CrawlDiffColours. The indices used in update must match the order used in
 * buildSeries, because updateSeries rewrites whichever series sits at the given index.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.chart.XYChart;

import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;

public final class DiffBarChart extends BaseChart {

    DiffBarChart(Consumer<ElementSelection> selectionListener, ChartData chartData) {
        super(selectionListener, chartData, CrawlDiffColours.COLOURS::get);
        // The base constructor hides the legend, so it is turned back on here to tell the two
        // series apart.
        this.chart.setLegendVisible(true);
    }

    @Override
    public final void update(ChartData chartData) {
        updateSeries(chartData, CrawlDiffType.CURRENT, 0);
        updateSeries(chartData, CrawlDiffType.PREVIOUS, 1);
    }

    @Override
    final List<XYChart.Series<String, Number>> buildSeries(ChartData chartData) {
        List<XYChart.Series<String, Number>> series = new ArrayList<>();
        series.add(createSeries(chartData, CrawlDiffType.CURRENT, ChartElement::getCurrentCount));
        series.add(createSeries(chartData, CrawlDiffType.PREVIOUS, ChartElement::getPreviousCount));
        return series;
    }
}
