package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

/**
 * {@link BarChart} whose legend is handled by a {@link ChartLegendStyler}.
 * 
 * @param <X> axis type.
 * @param <Y> value type.
 */
public final class ColouredBarChart<X, Y> extends BarChart<X, Y> {

    private final ChartSeriesStyler<X, Y> legend;

    public ColouredBarChart(final Axis<X> x, final Axis<Y> y, final Function<String, Color> mapper) {
        super(x, y);
        legend = new ChartSeriesStyler<>(ChartType.BAR, this, mapper, this::bindLegend);
    }

    /**
     * Set a data click listener.
     * 
     * @param c consumer.
     */
    public final void setDataClickListener(final Consumer<XYChart.Data<X, Y>> c) {
        legend.setClickHandler(c);
    }

    /**
     * The legend node comes from the styler, and its visibility follows the chart's legendVisible
     * property.
     */
    private void bindLegend(final LegendBinder binder) {
        legendVisibleProperty()
                .addListener((ChangeListener<Boolean>)(observable, oldValue, newValue) -> binder.setVisible(newValue));
        setLegend(binder.getNode());
    }

}
