/*
 * A JavaFX bar chart that hands series colouring and click handling to a ChartSeriesStyler, which
 * then calls back with a custom legend that the chart puts in place of its own.
 */
package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

public final class LegendBarChart<X, Y> extends BarChart<X, Y> {

    private final ChartSeriesStyler<X, Y> seriesManager;

    public LegendBarChart(final Axis<X> xAxis, final Axis<Y> yAxis, final Function<String, Color> colourFunction) {
        super(xAxis, yAxis);

        // The setupLegend reference lets the styler supply the legend once it has built it.
        seriesManager = new ChartSeriesStyler<>(ChartType.BAR, this, colourFunction, this::setupLegend);
    }

    public final void setClickHandler(final Consumer<XYChart.Data<X, Y>> handler) {
        seriesManager.setClickHandler(handler);
    }

    private void setupLegend(final ChartLegend legend) {
        // keep the custom legend's visibility in step with the chart's legend visibility
        legendVisibleProperty().addListener((p, o, n) -> legend.setVisible(n));
        // Replaces the chart's default legend node with the custom legend's node.
        setLegend(legend.getNode());
    }

}
