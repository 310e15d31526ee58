/*
 * Extends the JavaFX StackedBarChart and hands legend setup to an id823666721 helper, built with
 * the BAR constant, the colour function and configureLegend as a callback. That callback keeps the
 * legend object in step with the chart's legendVisible property and installs the legend object's
 * node as the chart legend.
 */
package seo.spider.ui;

import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.scene.chart.Axis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.paint.Color;

/**
 * custom stacked bar chart
 *
 */
public final class SeoStackedBarChart<X,Y> extends StackedBarChart<X,Y> {
    
    private final id823666721<X,Y> helper;
    
    public SeoStackedBarChart( final Axis<X> xAxis, final Axis<Y> yAxis, final Function<String, Color> legendColorSupplier) {
        super( xAxis, yAxis);
        this.helper = new id823666721<>( id1473264848.BAR, this, legendColorSupplier, this::configureLegend);
    }

    private void configureLegend( final id1339189948 legend) {
        // The listener is raw, so newValue arrives as Object and is cast to boolean before it is
        // forwarded.
        this.legendVisibleProperty().addListener( (ChangeListener) (observable, oldValue, newValue) -> {
            legend.id1986286646( (boolean) newValue);
        });
        super.setLegend( legend.id1986286646());
    }
}
