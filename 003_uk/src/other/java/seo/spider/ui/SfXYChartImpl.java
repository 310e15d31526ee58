package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.effect.Glow;
import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;

/**
 * Handles legend, series colouring, and model data listener click binding for an XY chart
 */
final class SfXYChartImpl<X, Y> {

    private final SfXYChartStyle style;
    private final XYChart<X, Y> chart;
    private final id594831808 legend = new id594831808();
    /**
     * Null means data points get no click handlers.
     */
    private Consumer<XYChart.Data<X, Y>> dataClickListener = null;

    /**
     * Null skips legend and series colouring; when set it must return a colour for every series
     * name, or colourFor throws.
     */
    private Function<String, Color> colourMap = null;
    private final Consumer<id594831808> legendBuilder;

    SfXYChartImpl(SfXYChartStyle style, XYChart<X, Y> chart, Function<String, Color> colourMap, Consumer<id594831808> legendBuilder) {
        this.style = style;
        this.chart = chart;
        this.colourMap = colourMap;

        // Runs only when the whole data list is replaced, not when points are added to an existing
        // series.
        this.chart.dataProperty().addListener((ChangeListener<ObservableList<XYChart.Series<X, Y>>>) (observable, oldValue, newValue) -> {

            // When the chart data updates, rebuild the legend
            legend.id().clear();
            // legendBuilder is read from the parameter because the field is assigned only after
            // the listener is added.
            legendBuilder.accept(legend);

            // Unbind old listeners
            for (XYChart.Series<X, Y> series : oldValue) {
                for (XYChart.Data<X, Y> dataPoint : series.getData()) {
                    unbindClick(dataPoint);
                }
            }

            // Bind new listeners
            for (int i = 0; i < newValue.size(); i++) {
                XYChart.Series<X, Y> series = newValue.get(i);
                for (XYChart.Data<X, Y> dataPoint : series.getData()) {
                    bindClick(dataPoint);
                }
//                Add a legend item for the series
                id779793074 legendItem = new id779793074(series.getName());
                // Copies the first point's node style classes so the legend symbol matches the
                // series; empty series get no colour.
                if (colourMap != null && !series.getData().isEmpty()) {
                    XYChart.Data<X, Y> foundAtZero = series.getData().get(0);
                    legendItem.id().getStyleClass().addAll(foundAtZero.getNode().getStyleClass());
                    legendItem.id().setStyle("-fx-background-color: " + colourFor(series.getName()));
                }
                // The bar symbol class is added for line charts too.
                legendItem.id().getStyleClass().add("bar-legend-symbol");
                legend.id().add(legendItem);
            }

            // Bind new colours, if needed
            if (colourMap != null) {
                if (style == SfXYChartStyle.LINE) {
                    for (XYChart.Series<X, Y> pSeries : newValue) {
                        // Relies on the series and point nodes already existing when the data
                        // changes; a missing node would throw.
                        pSeries.getNode().lookupAll(".chart-series-line").forEach(n -> n.setStyle("-fx-stroke:" + colourFor(pSeries.getName())));
                        for (XYChart.Data<X, Y> dataPointData : pSeries.getData()) {

                            dataPointData.getNode().lookupAll(".chart-line-symbol").forEach(d -> d.setStyle("-fx-background-color:" + colourFor(pSeries.getName()) + ", -sf-background"));
                        }
                    }
                }
                else {
                    for (XYChart.Series<X, Y> pSeries : newValue) {
                        for (XYChart.Data<X, Y> dataPointData : pSeries.getData()) {
                            dataPointData.getNode().lookupAll(".chart-bar").forEach(d -> d.setStyle("-fx-bar-fill:" + colourFor(pSeries.getName())));
                        }
                    }
                }
            }
        });
        this.legendBuilder = legendBuilder;
    }

    /**
     * Set the click listener
     *
     * @param listener called with the clicked data point; null unbinds the click handlers
     */
    final void setDataClickListener(Consumer<XYChart.Data<X, Y>> listener) {
        // The field is set before the loop because bindClick checks it and does nothing while it
        // is null.
        this.dataClickListener = listener;
        for (XYChart.Series<X, Y> series : chart.getData()) {
            for (XYChart.Data<X, Y> dataPoint : series.getData()) {
                if (dataClickListener != null) {
                    bindClick(dataPoint);
                } else {
                    unbindClick(dataPoint);
                }
            }
        }
    }

    /**
     * Bind the click handler to the node shown when the supplied dataPoint is represented in a graph
     * @param dataPoint the point to be linked to the click handler
     */
    private void bindClick(XYChart.Data<X, Y> dataPoint) {
//        Do not bind if no listener set. This will allow bind to be called on chart data updates
        if (dataClickListener != null) {
            Node symbol = dataPoint.getNode();

            // Hover glow and hand cursor are applied only when a listener is set.
            symbol.setCursor(Cursor.HAND);
            symbol.setOnMouseEntered(e -> symbol.setEffect(new Glow()));
            symbol.setOnMouseExited(e -> symbol.setEffect(null));
            symbol.setOnMouseClicked(e -> {
                // Re-checked on click because the listener may be cleared after binding.
                if (dataClickListener != null) dataClickListener.accept(dataPoint);
            });
        }
    }

    private static <X, Y> void unbindClick(XYChart.Data<X, Y> dataPoint) {
        Node symbol = dataPoint.getNode();
        // The hand cursor is left on the node.
        symbol.setOnMouseEntered(null);
        symbol.setOnMouseExited(null);
        symbol.setOnMouseClicked(null);
    }

    /**
     * Get the colour for a series as a css string representing the value in the colourMap
     * @param seriesName the series name
     * @return css string
     * @throws IllegalStateException if colourMap has no color
     */
    private String colourFor(String seriesName) {
        // Colour is hue-shifted to suit the current theme before conversion to CSS.
        final Color color = colourMap.apply(seriesName);
        if (color == null) {
            throw new IllegalStateException("A colour must exist in the colour map for this item: " + seriesName);
        }
        return ColorUtils.colorToCssString(StyleUtils.themeAccentShiftHue(color));
    }
}
