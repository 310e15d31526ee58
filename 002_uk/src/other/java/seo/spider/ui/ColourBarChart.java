package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.paint.Color;

/**
 * A {@link BarChart} that gives each series a particular colour, based on the given {@link Function}.
 * 
 * @param <X>
 *            the chart's X type
 * @param <Y>
 *            the chart's Y type
 */
public final class ColourBarChart<X, Y> extends BarChart<X, Y> {
    /**
     * The data helper for the chart.
     */
    private final id823666721<X, Y> dataHelper;

    /**
     * Constructor.
     * 
     * @param xAxis
     *            the chart's X axis
     * @param yAxis
     *            the chart's Y axis
     * @param seriesNameToColour
     *            a function mapping series names to colours
     */
    public ColourBarChart(Axis<X> xAxis, Axis<Y> yAxis,
            Function<String, Color> seriesNameToColour) {
        super(xAxis, yAxis);
        // The helper receives this chart and the colour function, and it calls configureLegend
        // back with the legend it creates.
        dataHelper = new id823666721<>(id1473264848.BAR, this, seriesNameToColour,
                this::configureLegend);
    }

    /**
     * Executes the given {@link Consumer} on each data item in the chart.
     * 
     * @param handler
     *            the consumer
     */
    public final void forEachData(Consumer<Data<X, Y>> handler) {
        dataHelper.id1986286646(handler);
    }

    /**
     * Configures the graph's legend.
     * 
     * @param legend
     *            the graph's legend
     */
    private void configureLegend(id1339189948 legend) {
        // This keeps the helper's legend in step with the chart's legendVisible property, since
        // the legend is replaced below.
        legendVisibleProperty().addListener((observable, oldValue, newValue) -> {
            legend.id1986286646(newValue);
        });
        setLegend(legend.id1986286646());
    }

}
