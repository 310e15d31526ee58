/*
 * Draws a bar chart with one series for each key the SeriesProvider reports at construction,
 * plotting the value at index i under the category labelFunction gives for i. The constructor
 * keeps each series by key so that update can refresh it. Keys that first appear later are
 * skipped, and each known series is rewritten in place or replaced wholesale, depending on whether
 * its labels still match. The y axis is rescaled after every update.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntFunction;

import javafx.collections.FXCollections;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import seo.spider.ui.ChartAxisScaler;
import seo.spider.ui.LegendBarChart;

import uk.co.mivotor.seospider.i18n.Messages;

@SuppressWarnings("unchecked")
public class StatsBarChart {

    private static final String CHART_CSS = "/css/charts.css";
    private final SeriesProvider dataSource;
    private final IntFunction<String> labelFunction;
    private final BarChart<String, Number> chart;
    /**
     * Maps each key to the series object that was handed to the chart, so updates change what is
     * displayed without re-adding series.
     */
    private final Map<String, XYChart.Series<String, Number>> seriesByName = new HashMap<>();

    public StatsBarChart(String title, SeriesProvider dataSource, IntFunction<String> labelFunction) {
        this.dataSource = dataSource;
        this.labelFunction = labelFunction;
        seriesByName.clear();
        List<XYChart.Series<String, Number>> series = new ArrayList<>();
        for (String key : dataSource.getKeys()) {
            List<Integer> values = dataSource.getCounts(key);
            XYChart.Series<String, Number> xySeries = new XYChart.Series<>();
            xySeries.setName(key);
            for (int i = 0; i < values.size(); i++) {
                // Labels depend only on the index, so every series shares the same categories
                // position by position.
                String category = labelFunction.apply(i);
                xySeries.getData().add(new XYChart.Data<>(category, values.get(i)));
            }
            seriesByName.put(key, xySeries);
            series.add(xySeries);
        }

        CategoryAxis xAxis = new CategoryAxis();
        xAxis.setAnimated(false);
        NumberAxis yAxis = new NumberAxis();
        yAxis.setLabel(Messages.translate("stats_bar_chart.urls"));
        yAxis.setAnimated(false);
        LegendBarChart<String, Number> chart = new LegendBarChart<>(xAxis, yAxis, this.dataSource::getColor);
        chart.setBarGap(0);
        if (title != null) {
            chart.setTitle(title);
        }
        chart.setAnimated(false);
        chart.setLegendVisible(true);
        chart.setLegendSide(Side.BOTTOM);
        chart.setData(FXCollections.observableList(series));
        ChartAxisScaler.scaleAxis(chart, yAxis);
        this.chart = chart;
        chart.getStylesheets().add(Objects.requireNonNull(StatsBarChart.class.getResource(CHART_CSS)).toExternalForm());
    }

    public final Node getNode() { return chart; }

    public final void update() {
        for (String key : dataSource.getKeys()) {
            XYChart.Series<String, Number> existingSeries = seriesByName.get(key);
            // Only keys present at construction have a series; keys added since then are not
            // drawn.
            if (existingSeries == null) {
                continue;
            }
            List<Integer> newValues = dataSource.getCounts(key);
            int length = newValues.size();
            // The series needs replacing if the size changed or any label differs. Example:
            // existing labels a, b, c against new labels a, b, d set this flag at i=2.
            boolean buffer = existingSeries.getData().size() != length;
            for (int i = 0; i < length && !buffer; i++) {
                buffer = !(labelFunction.apply(i).equals(existingSeries.getData().get(i).getXValue()));
            }
            if (buffer) {
                // The labels or size changed, so replace all data points
                List<XYChart.Data<String, Number>> series = new ArrayList<>();
                for (int i = 0; i < newValues.size(); i++) {
                    series.add(new XYChart.Data<>(labelFunction.apply(i), newValues.get(i)));
                }
                // setAll swaps every point in one change, so stale categories do not linger.
                existingSeries.getData().setAll(series);
            } else {
                // Sizes and labels match, so only the heights change and the existing points are
                // kept.
                for (int i = 0; i < newValues.size(); i++) {
                    existingSeries.getData().get(i).setYValue(newValues.get(i));
                }
            }
        }
        ChartAxisScaler.scaleAxis(chart, (NumberAxis) chart.getYAxis());
    }
}
