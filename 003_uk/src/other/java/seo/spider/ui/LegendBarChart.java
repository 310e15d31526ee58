package seo.spider.ui;

import java.util.function.Function;

import javafx.scene.chart.Axis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.paint.Color;

/**
 * StackedBarChart that dynamically styles its legend.
 */
public final class LegendBarChart<X, Y>
        extends StackedBarChart<X, Y> {

    private final ChartLegendStyler<X, Y> legend;

    public LegendBarChart(
            final Axis<X> xAxis,
            final Axis<Y> yAxis,
            final Function<String, Color> colorFn) {
        super(xAxis, yAxis);
        legend = new ChartLegendStyler<>(ChartType.BAR, this, colorFn,
                this::bindLegend);
    }

    /**
     * Forwards legend visibility changes to the new {@link ChartLegend} and
     * sets the new legend node to be rendered.
     *
     * @param chartLegend ChartLegend
     */
    private void bindLegend(final ChartLegend chartLegend) {
        // Pass every change of the chart's legend visibility on to the ChartLegend.
        this.legendVisibleProperty().addListener(
                (observable, oldValue, newValue) ->
                        chartLegend.setLegendVisible(newValue));

        setLegend(chartLegend.getNode());
    }
}
