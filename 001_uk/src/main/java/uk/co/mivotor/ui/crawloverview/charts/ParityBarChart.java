/*
 * Draws one bar series whose value per bucket is the current count minus the previous count, so a
 * bucket that went from 7 to 4 plots as -3. No colour function is passed to the base chart. update
 * rebuilds that single series in place with mode PARITY_CURRENT.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.scene.chart.XYChart;

import seo.spider.seoelements.CrawlDiffType;

public final class ParityBarChart extends BaseChart {

    ParityBarChart(Consumer<ElementSelection> selectionListener, ChartData chartData) {
        super(selectionListener, chartData, null);
    }

    @Override
    public final void update(ChartData chartData) {
        // Rebuilds the single series, current minus previous, with mode PARITY_CURRENT.
        updateSeries(chartData, CrawlDiffType.PARITY_CURRENT, 0);
    }

    @Override
    final List<XYChart.Series<String, Number>> buildSeries(ChartData chartData) {
        List<XYChart.Series<String, Number>> series = new ArrayList<>();

        final List<ChartElement> buckets = chartData.getBuckets();
        List<XYChart.Data<String, Number>> points = new LinkedList<>();

        // Points are built directly rather than through createSeries, so repeated localized names
        // get no numbered suffix here. Later updates go through createSeries and do add the
        // suffix.
        for (ChartElement bucket : buckets) {
            String name = bucket.getLocalizedName();
            XYChart.Data<String, Number> data = new XYChart.Data<>(name, bucket.getCurrentCount() - bucket.getPreviousCount());
            data.setExtraValue(new DataPointValue(bucket, CrawlDiffType.PARITY_CURRENT));
            points.add(data);
        }

        XYChart.Series<String, Number> currentSeries = new XYChart.Series<>(FXCollections.observableList(points));
        currentSeries.setName(CrawlDiffType.PARITY_CURRENT.getLocalizedName());

        series.add(currentSeries);
        return series;
    }
}
