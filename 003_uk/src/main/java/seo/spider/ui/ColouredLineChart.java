/*
 * A line chart that passes itself, a series-name-to-colour function and its own legend installer
 * to a ChartSeriesStyler held for the chart's lifetime; the installer makes a ChartLegend's node
 * the chart legend.
 */
package seo.spider.ui;

import java.util.function.Function;

import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.paint.Color;

/**
 * Line chart whose legend is styled through a series name to colour lookup.
 */
public final class ColouredLineChart<X, Y> extends LineChart<X, Y> {

    private final ChartSeriesStyler<X, Y> chartHelper;

    public ColouredLineChart(Axis<X> xAxis, Axis<Y> yAxis, Function<String, Color> colourMap) {
        super(xAxis, yAxis);
        chartHelper = new ChartSeriesStyler<>(ChartType.LINE, this, colourMap, this::installLegend);
    }

    /**
     * The listener mirrors only later changes to legendVisible onto the legend control; the value
     * current at install time is not copied.
     */
    private void installLegend(ChartLegend legendControl) {
        legendVisibleProperty().addListener((value, oldValue, newValue) -> {
            legendControl.setVisible(newValue);
        });
        setLegend(legendControl.getNode());
    }

}
