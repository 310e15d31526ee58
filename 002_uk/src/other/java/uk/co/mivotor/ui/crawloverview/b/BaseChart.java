/*
 * Shared bar-chart setup: the constructor builds a chart with a category axis and a number axis,
 * fills it with the series from the subclass's seriesFor, takes the x-axis categories from the
 * first series and forwards bar selections to onSelect. createSeries turns a group's points into
 * one series and numbers repeated labels so categories stay distinct. updateSeries rebuilds a
 * series and copies it into the chart's series at a given index, and subclasses must keep that
 * index consistent with the order seriesFor returns.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

import seo.spider.seoelements.id695894389;
import seo.spider.ui.id911857524;

abstract class BaseChart implements ChartView {
    private static final int AXIS_UPPER_BOUND = 10;
    private final Consumer<id1702790497> onSelect;
    protected id911857524<String, Number> chart;

    protected BaseChart(final Consumer<id1702790497> onSelect, final ChartGroup group, final Function<String, Color> colors) {
        this.onSelect = onSelect;

        final var xAxis = new CategoryAxis();
        // The category axis doesn't auto-range, so its categories are set by hand here and again
        // in updateSeries whenever the labels change.
        xAxis.setAutoRanging(false);
        xAxis.setAnimated(false);
        xAxis.setTickLabelRotation(90);
        final var yAxis = new NumberAxis(0, AXIS_UPPER_BOUND, AXIS_UPPER_BOUND);
        yAxis.setLabel(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.urls"));
        yAxis.setAutoRanging(true);
        yAxis.setAnimated(false);

        final var chart = new id911857524<>(xAxis, yAxis, colors);
        chart.setId(uk.co.mivotor.ui.id1986286646.id1575318163(group.id142006137()));
        chart.setBarGap(0);
        chart.setLegendVisible(false);

        // seriesFor runs before any subclass constructor body, so overrides can't rely on subclass
        // fields, and it must return at least one series for get(0) below.
        final var series = seriesFor(group);
        chart.setData(FXCollections.observableList(series));

        xAxis.setCategories(series.get(0)
                .getData()
                .stream()
                .map(XYChart.Data::getXValue)
                .collect(Collectors.toCollection(FXCollections::observableArrayList))
        );

        // With a null onSelect no handler is installed; otherwise each datum's SeriesValue extra
        // value is turned into an id1702790497.
        if (this.onSelect != null) {
            chart.id1986286646(data -> {
                final var value = (SeriesValue) data.getExtraValue();
                onSelect.accept(new id1702790497(value.point(), value.kind()));
            });
        }

        this.chart = chart;
    }

    @Override
    public Node getNode() {
        return chart;
    }

    abstract List<XYChart.Series<String, Number>> seriesFor(final ChartGroup group);

    protected static XYChart.Series<String, Number> createSeries(
            final ChartGroup group,
            final id695894389 kind,
            final Function<ChartPoint, Number> valueOf
    ) {
        final var points = group.getPoints();
        final List<XYChart.Data<String, Number>> data = new LinkedList<>();
        final Map<String, Integer> occurrencesToValues = new HashMap<>();
        for (var point : points) {
            final var xValue = point.id1986286646();
            final var series = new XYChart.Data<String, Number>(xValue, valueOf.apply(point));
            series.setExtraValue(new SeriesValue(point, kind));
            data.add(

                    series
            );

            occurrencesToValues.compute(xValue, (s, o) -> {
                if (o == null) {
                    return 1;
                } else {
                    return o + 1;
                }
            });
        }

        occurrencesToValues.entrySet().removeIf(entry -> entry.getValue() == 1);

        // look in reverse through the data for entries with the same x-value, and then find the
        // matching entry in the occurrencesToValues map. Add 1 to reach the index of the value and
        // make it into a string to append
        for (int i = data.size() - 1; i >= 0; i--) {
            final var datum = data.get(i);
            if (occurrencesToValues.containsKey(datum.getXValue())) {
                // Walking backwards, each hit takes the remaining count and lowers it, so for
                // x-values A, B, A, A the count 3 yields A (3) at index 3, then A (2) at index 1
                // and A (1) at index 0, which numbers the labels in their original order.
                final var occurrence = occurrencesToValues.compute(datum.getXValue(), (s1, o) -> {
                    if (o == null) {
                        return 0;
                    }

                    return o - 1;
                }) + 1;

                final var tickLabel = datum.getXValue() + " (" + occurrence + ")";

                // A suffixed label that already exists as another x-value, such as a point
                // literally named A (2), would give two equal categories, so building the series
                // fails with an IllegalStateException that lists the points.
                if (data.stream().anyMatch(d -> d.getXValue().equals(tickLabel))) {
                    throw new IllegalStateException(String.format("Data for new graph was generated inconsistently - " +
                            "tried to add duplicate key %s. Tree node data:%n%s", tickLabel, points
                    ));
                }
                datum.setXValue(tickLabel);
            }
        }

        final XYChart.Series<String, Number> series = new XYChart.Series<>(FXCollections.observableList(data));
        series.setName(kind.id1986286646());
        return series;
    }

    /**
     * Rebuilds the series of the given kind, using previous counts for PREVIOUS and current counts
     * otherwise, and writes it into chart.getData().get(index), which must already exist.
     */
    protected final void updateSeries(final ChartGroup group, final id695894389 kind, final int index) {
        final var series = createSeries(
                group,
                kind,
                kind == id695894389.PREVIOUS ? ChartPoint::previousCount : ChartPoint::currentCount
        );

        final var categories = series
                .getData()
                .stream()
                .map(XYChart.Data::getXValue)
                .collect(Collectors.toCollection(FXCollections::observableArrayList));
        ((CategoryAxis) chart.getXAxis()).setCategories(categories);

        // Existing Data objects are overwritten in place, and only the surplus is appended or
        // removed; with 5 old points and 3 new ones, the first 3 are overwritten and indices 3 and
        // 4 are removed.
        final var oldSeries = chart.getData().get(index);
        for (int i = 0; i < series.getData().size(); i++) {
            final var inputData = series.getData().get(i);
            if (i < oldSeries.getData().size()) {
                oldSeries.getData().get(i).setXValue(inputData.getXValue());
                oldSeries.getData().get(i).setYValue(inputData.getYValue());
                oldSeries.getData().get(i).setExtraValue(inputData.getExtraValue());
            } else {
                oldSeries.getData().add(inputData);
            }
        }
        if (oldSeries.getData().size() > series.getData().size()) {
            oldSeries.getData().remove(
                    series.getData().size(),
                    oldSeries.getData().size()
            );
        }
    }
}
