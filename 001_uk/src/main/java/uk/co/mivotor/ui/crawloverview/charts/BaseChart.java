/*
 * Builds and refreshes a category bar chart of crawl buckets, with one bar per bucket in each
 * series, for subclasses that decide which series to show. The constructor calls the subclass's
 * buildSeries for the first series, fixes the x-axis categories from the first series, and wires
 * bar clicks to the selection listener. Later, subclasses call updateSeries from update to rewrite
 * an existing series in place. createSeries turns each bucket into a point labelled by its
 * localized name and tagged with a DataPointValue. It numbers repeated labels so every category
 * stays distinct.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.ChartAxisScaler;
import seo.spider.ui.LegendBarChart;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;

abstract class BaseChart implements ChartView {
    private final Consumer<ElementSelection> selectionListener;
    protected LegendBarChart<String, Number> chart;

    protected BaseChart(Consumer<ElementSelection> selectionListener, ChartData chartData, Function<String, Color> colourFunction) {
        this.selectionListener = selectionListener;
        CategoryAxis xAxis = new CategoryAxis();
        // Auto-ranging is off, so the axis shows only the categories set explicitly, here and in
        // updateSeries, and these must match the points' x values.
        xAxis.setAutoRanging(false);
        xAxis.setAnimated(false);
        xAxis.setTickLabelRotation(90);
        NumberAxis yAxis = new NumberAxis();
        yAxis.setLabel(Messages.translate("overviewpanel.overview.urls"));
        yAxis.setAnimated(false);

        LegendBarChart<String, Number> barChart = new LegendBarChart<>(xAxis, yAxis, colourFunction);
        barChart.setId(ElementIds.overviewChart(chartData.getDevName()));
        barChart.setBarGap(0);
        barChart.setLegendVisible(false);

        // buildSeries runs inside this constructor, before any subclass field initializers, so
        // implementations must not depend on subclass fields.
        List<XYChart.Series<String, Number>> series = buildSeries(chartData);
        barChart.setData(FXCollections.observableList(series));
        ChartAxisScaler.scaleAxis(barChart, yAxis);
        // Categories come from the first series only, so buildSeries must return at least one
        // series; an empty list makes get(0) throw.
        xAxis.setCategories(series.get(0).getData().stream().map(XYChart.Data::getXValue).collect(Collectors.toCollection(FXCollections::observableArrayList)));
        if (selectionListener != null) {
            // The cast relies on every point carrying a DataPointValue as its extra value, which
            // createSeries and the subclasses' buildSeries set; with a null listener, clicks do
            // nothing.
            barChart.setClickHandler(data -> {
                DataPointValue dataPointValue = (DataPointValue) data.getExtraValue();
                selectionListener.accept(new ElementSelection(dataPointValue.getElement(), dataPointValue.getMode()));
            });
        }
        chart = barChart;
    }

    @Override
    public Node getNode2() {
        return chart;
    }

    abstract List<XYChart.Series<String, Number>> buildSeries(ChartData chartData);

    /**
     * Points keep the bucket order, and the value getter is applied once per bucket when the
     * series is built.
     */
    protected static XYChart.Series<String, Number> createSeries(ChartData chartData, CrawlDiffType mode, Function<ChartElement, Number> valueGetter) {
        final List<ChartElement> buckets = chartData.getBuckets();
        List<XYChart.Data<String, Number>> points = new LinkedList<>();
        Map<String, Integer> names = new HashMap<>();
        for (ChartElement bucket : buckets) {
            String name = bucket.getLocalizedName();
            XYChart.Data<String, Number> data = new XYChart.Data<>(name, valueGetter.apply(bucket));
            data.setExtraValue(new DataPointValue(bucket, mode));
            points.add(data);
            names.compute(name, (xValue, occurrenceCount) -> occurrenceCount == null ? 1 : occurrenceCount + 1);
        }
        // Remove any unique names
        names.entrySet().removeIf(e -> e.getValue() == 1);
        // For duplicate names, add a suffix
        // Loop backwards so that later occurrences get the higher suffix numbers
        for (int i = points.size() - 1; i >= 0; i--) {
            XYChart.Data<String, Number> dataPoints = points.get(i);
            if (names.containsKey(dataPoints.getXValue())) {
                // Suffixes run from the number of duplicates down to 1.
                int count = names.compute(dataPoints.getXValue(), (key, val) -> val == null ? 0 : val - 1) + 1;
                String newName = dataPoints.getXValue() + " (" + count + ")";
                // This throws if a suffixed name already exists as a label, for example when some
                // bucket is itself named "A (2)".
                if (points.stream().anyMatch(p -> p.getXValue().equals(newName))) {
                    throw new IllegalStateException(String.format("Data for new graph was generated inconsistently - tried to add duplicate key %s. Tree node data:%n%s", newName, buckets));
                }
                dataPoints.setXValue(newName);
            }
        }
        XYChart.Series<String, Number> series = new XYChart.Series<>(FXCollections.observableList(points));
        series.setName(mode.getLocalizedName());
        return series;
    }

    @SuppressWarnings("unchecked")
    protected final void updateSeries(ChartData chartData, CrawlDiffType mode, int seriesIndex) {
        // PREVIOUS reads previous counts, PARITY_CURRENT current minus previous, any other mode current counts.
        Function<ChartElement, Number> getter = mode == CrawlDiffType.PREVIOUS ? ChartElement::getPreviousCount
                : mode == CrawlDiffType.PARITY_CURRENT ? e -> e.getCurrentCount() - e.getPreviousCount() : ChartElement::getCurrentCount;
        XYChart.Series<String, Number> newSeries = createSeries(chartData, mode, getter);
        // The categories are replaced before the points are rewritten, because the axis does not
        // auto-range.
        ObservableList<String> labels = newSeries.getData().stream().map(XYChart.Data::getXValue).collect(Collectors.toCollection(FXCollections::observableArrayList));
        ((CategoryAxis) chart.getXAxis()).setCategories(labels);
        // Update the existing data points in place, appending or trimming as needed.
        XYChart.Series<String, Number> existingSeries = chart.getData().get(seriesIndex);
        // Example: with 5 existing points and 3 new ones, indices 0 to 2 are rewritten and indices
        // 3 and 4 are removed below; with 2 existing points, the third new point is appended.
        for (int i = 0; i < newSeries.getData().size(); i++) {
            XYChart.Data<String, Number> dataPoint = newSeries.getData().get(i);
            if (i < existingSeries.getData().size()) {
                existingSeries.getData().get(i).setXValue(dataPoint.getXValue());
                existingSeries.getData().get(i).setYValue(dataPoint.getYValue());
                existingSeries.getData().get(i).setExtraValue(dataPoint.getExtraValue());
            } else {
                existingSeries.getData().add(dataPoint);
            }
        }
        if (existingSeries.getData().size() > newSeries.getData().size()) {
            existingSeries.getData().remove(newSeries.getData().size(), existingSeries.getData().size());
        }
        ChartAxisScaler.scaleAxis(chart, (NumberAxis) chart.getYAxis());
    }
}
