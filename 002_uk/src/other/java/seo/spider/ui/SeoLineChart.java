package seo.spider.ui;

import java.util.function.Function;

import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.paint.Color;

/**
 * An extension of {@link javafx.scene.chart.LineChart} with a bound legend.
 *
 */
public final class SeoLineChart<X, Y> extends LineChart<X, Y> {

    private final id823666721<X, Y> seriesHelper;

    /**
     * Constructs a new {@link SeoLineChart} with axes.
     *
     * @param xAxis        the X axis of the chart
     * @param yAxis        the Y axis of the chart
     * @param colorMapper  that maps a String to a color
     */
    public SeoLineChart(Axis<X> xAxis, Axis<Y> yAxis, Function<String, Color> colorMapper) {
        super(xAxis, yAxis);
        // bindLegend is passed as a callback, so the legend is bound to the settings whenever the
        // helper provides them, not here in the constructor.
        this.seriesHelper = new id823666721<>(id1473264848.LINE, this, colorMapper, this::bindLegend);
    }

    /**
     * Binds the specified chart {@link id1339189948}
     * to this chart.
     *
     * @param settings the settings to bind
     */
    private void bindLegend(id1339189948 settings) {
        // The listener copies later visibility changes back into the settings, so a hidden legend
        // stays hidden for that setting.
        legendVisibleProperty().addListener((obs, old, visible) -> settings.id1986286646(visible.booleanValue()));
        setLegend(settings.id1986286646());
    }
}
