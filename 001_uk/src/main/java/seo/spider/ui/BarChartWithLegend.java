/*
 * A stacked bar chart whose legend comes from a ChartSeriesStyler, built with the colour lookup
 * and with setupLegend passed as the callback that receives the legend.
 */
package seo.spider.ui;

import java.util.function.Function;

import javafx.beans.value.ObservableValue;
import javafx.scene.chart.Axis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.paint.Color;

public final class BarChartWithLegend<X, Y> extends StackedBarChart<X, Y> {

    private final ChartSeriesStyler<X, Y> chartLegend;

    public BarChartWithLegend(Axis<X> xAxis, Axis<Y> yAxis, Function<String, Color> colorLookup) {
        super(xAxis, yAxis);
        chartLegend = new ChartSeriesStyler<>(ChartType.BAR, this, colorLookup, this::setupLegend);
    }

    private void setupLegend(ChartLegend legend) {
        // Later changes to the chart's legendVisible flag are copied onto the custom legend, but
        // its visibility at setup time is not.
        legendVisibleProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            legend.setVisible(newValue);
        });
        this.setLegend(legend.getNode());
    }

}
