/*
 * Keeps a chart legend, per-series colours and data click handling in step with an XYChart. A
 * listener on the chart's dataProperty runs whenever the series list is replaced. It clears and
 * rebuilds the single id1339189948 legend with one item per series and moves hover and click
 * handlers from the old data nodes to the new ones. When a colour map is set, it also styles the
 * line or bar nodes with the colour mapped from each series name. setDataClickHandler installs or
 * removes the same handlers on the data already shown.
 */
package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.effect.Glow;
import javafx.scene.paint.Color;

import uk.co.mivotor.utils.V;

final class SeriesColours<X, Y> {

    private final id1473264848 chartType;
    private final XYChart<X, Y> chart;
    /**
     * One instance for the object's lifetime; its item list is cleared and refilled on each data
     * change.
     */
    private final id1339189948 legend = new id1339189948();
    private final Consumer<id1339189948> legendUpdater;

    /**
     * While null, installHandlers does nothing, so data nodes get no hover or click behaviour.
     */
    private Consumer<Data<X, Y>> dataClickHandler = null;
    private Function<String, Color> colourMap = null;

    SeriesColours(id1473264848 chartType, XYChart<X, Y> chart, Function<String, Color> colourMap, Consumer<id1339189948> legendUpdater) {
        this.chartType = chartType;
        this.chart = chart;
        this.colourMap = colourMap;

        // Fires when the data list itself is replaced, not when series are added to the existing
        // list.
        chart.dataProperty().addListener((v, oldList, newList) -> {
            legend.id142006137().clear();
            // The cleared legend goes to legendUpdater before any items are added; the items below
            // are added to that same object.
            legendUpdater.accept(legend);

            // clear click handlers from the previous data
            for (Series<X, Y> series : oldList) {
                for (Data<X, Y> data : series.getData()) {
                    clearHandlers(data);
                }
            }

            // add series and build a legend symbol for it
            for (int i = 0; i < newList.size(); i++) {
                final Series<X, Y> series = newList.get(i);

                // install click handlers on data
                for (Data<X, Y> data : series.getData()) {
                    installHandlers(data);
                }

                // add series with an appropriate legend symbol
                final id729294186 item = new id729294186(series.getName());
                // Colouring needs a colour map and at least one data point; the first point's node
                // supplies the style classes copied onto the legend symbol.
                if (null != colourMap && !series.getData().isEmpty()) {
                    final Data<X, Y> sampleData = series.getData().get(0);
                    item.id142006137().getStyleClass().addAll(sampleData.getNode().getStyleClass());

                    // set the proper colour
                    item.id142006137().setStyle("-fx-background-color: " + hexColour(series.getName()));
                }
                // Added to every legend symbol, coloured or not.
                item.id142006137().getStyleClass().add("bar-legend-symbol");
                legend.id142006137().add(item);
            }

            // apply the custom colour to the chart nodes
            if (null != colourMap) {
                // LINE charts colour both the series line stroke and each point symbol; every
                // other chart type is styled as bars. For example, a series named Errors gets
                // "-fx-bar-fill:" followed by the text hexColour returns for Errors.
                if (chartType == id1473264848.LINE) {
                    for (Series<X, Y> series : newList) {
                        series.getNode().lookupAll(".chart-series-line")
                                .forEach(node -> node.setStyle("-fx-stroke:" + hexColour(series.getName())));
                        for (Data<X, Y> data : series.getData()) {
                            data.getNode().lookupAll(".chart-line-symbol").forEach(node ->
                                    node.setStyle("-fx-background-color:" + hexColour(series.getName()) + ", -sf-background")
                            );
                        }
                    }
                } else {
                    for (Series<X, Y> series : newList) {
                        for (Data<X, Y> data : series.getData()) {
                            data.getNode().lookupAll(".chart-bar")
                                    .forEach(node -> node.setStyle("-fx-bar-fill:" + hexColour(series.getName())));
                        }
                    }
                }
            }
        });
        // The listener above uses the constructor parameter directly, not this field.
        this.legendUpdater = legendUpdater;
    }

    /**
     * @param dataClickHandler will be invoked every time a data item is clicked
     */
    final void setDataClickHandler(Consumer<Data<X, Y>> dataClickHandler) {
        this.dataClickHandler = dataClickHandler;
        for (Series<X, Y> series : chart.getData()) {
            for (Data<X, Y> data : series.getData()) {
                if (this.dataClickHandler != null) {
                    installHandlers(data);
                } else {
                    clearHandlers(data);
                }
            }
        }
    }

    private void installHandlers(Data<X, Y> data) {
        if (dataClickHandler != null) {
            final Node node = data.getNode();
            node.setCursor(Cursor.HAND);
            node.setOnMouseEntered(event -> node.setEffect(new Glow()));
            node.setOnMouseExited(event -> node.setEffect(null));
            node.setOnMouseClicked(event -> {
                // Reads the field when the click happens, so the most recently set handler is
                // called.
                if (dataClickHandler != null) {
                    dataClickHandler.accept(data);
                }
            });
        }
    }

    /**
     * Removes only the three mouse handlers set by installHandlers.
     */
    private static void clearHandlers(Data data) {
        final Node node = data.getNode();
        node.setOnMouseEntered(null);
        node.setOnMouseExited(null);
        node.setOnMouseClicked(null);
    }

    private String hexColour(String seriesName) {
        // A series name missing from the map fails with IllegalStateException instead of leaving
        // the node unstyled; the mapped colour is converted twice, and the result is inserted into
        // the CSS values.
        final Color mapped = colourMap.apply(seriesName);
        if (mapped == null) {
            throw new IllegalStateException("A colour must exist in the colour map for this item: " + seriesName);
        }
        final Color colour = V.g.b.id896187477.id1986286646(mapped);

        return V.id142006137.id1986286646(colour);
    }
}
