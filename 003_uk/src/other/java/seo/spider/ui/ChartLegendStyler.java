package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.effect.Glow;
import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.ui.graphics.colour.LabelStyler;

/**
 * Given an XYChart, provides the custom styling of the legend that is
 * required. This will make the legend honour the colours provided by the
 * given colourMap. If no colour is returned for a series an
 * IllegalStateException is thrown.
 *
 */

final class ChartLegendStyler<T, Y> {
    private final ChartType chartType;
    private final XYChart<T, Y> chart;
    private final ChartLegend legend = new ChartLegend();
    private Consumer<XYChart.Data<T, Y>> clickHandler = null;
    private Function<String, Color> colorMap = null;
    private final Consumer<ChartLegend> legendUpdater;

    /**
     *
     * @param chartType     the chart type
     * @param chart         the chart to insert the legend into
     * @param legendUpdater called with the cleared legend whenever the chart data
     *                      changes, before the series items are added
     */
    ChartLegendStyler(ChartType chartType, XYChart<T,Y> chart, Function<String, Color>
            colorMap, Consumer<ChartLegend> legendUpdater) {
        this.chartType = chartType;
        this.chart = chart;
        this.colorMap = colorMap;
        this.legendUpdater = legendUpdater;

        // Each time the chart data is replaced, the legend is rebuilt, the handlers move from the
        // old points to the new ones, and the colours are applied again.
        this.chart.dataProperty().addListener((value, oldData, newData) -> {
            ObservableList<XYChart.Series<T, Y>> oSeries = ((ObservableList<XYChart.Series<T, Y>>) oldData);
            ObservableList<XYChart.Series<T, Y>> nSeries = ((ObservableList<XYChart.Series<T, Y>>) newData);

            //Clear the legend
            legend.getItems().clear();
            //Update the legend header info
            legendUpdater.accept(legend);

            // Remove the handlers from the old data
            for (XYChart.Series<T, Y> seriesData : oSeries) {
                for (XYChart.Data<T,Y> point : seriesData.getData()) {
                    detachHandlers(point);
                }
            }

            //Add handlers to all the data
            for (int seriesIndex = 0; seriesIndex < nSeries.size(); seriesIndex++) {
                XYChart.Series<T, Y> seriesData = nSeries.get(seriesIndex);

                for (XYChart.Data<T,Y> point : seriesData.getData()) {
                    attachHandlers(point);
                }

                ObservableList<ChartLegendItem> legendData = legend.getItems();
                ChartLegendItem legendItem = new ChartLegendItem(seriesData.getName());

                // An empty series gets a legend item without copied style classes or colour, as it
                // has no first point to copy from.
                if (colorMap != null && !seriesData.getData().isEmpty()) {
                    XYChart.Data<T, Y> singleItem = seriesData.getData().get(0);
                    legendItem.getGraphic().getStyleClass().addAll(singleItem.getNode
                            ().getStyleClass());
                    legendItem.getGraphic().setStyle
                            ("-fx-background-color: " + colorFor(seriesData.getName()));
                }
                legendItem.getGraphic().getStyleClass().add("bar-legend-symbol");
                legendData.add(legendItem);
            }

            // Every series name must have a colour in the map once a map is given, else colorFor
            // throws IllegalStateException.
            if (colorMap != null) {
                if (chartType == ChartType.LINE) {

                    for (XYChart.Series<T, Y> seriesData : nSeries) {
                        seriesData.getNode().lookupAll(".chart-series-line")
                                .forEach(node -> node.setStyle("-fx-stroke:" + colorFor
                                        (seriesData.getName())));
                        for (XYChart.Data<T,Y> point : seriesData.getData()) {
                            //Style the colour to that requested
                            point.getNode().lookupAll(".chart-line-symbol")
                                    .forEach(node -> node.setStyle(
                                            "-fx-background-color:" +
                                            colorFor(seriesData.getName()) +
                                                    ", -sf-background"));
                        }
                    }
                } else {
                    for (XYChart.Series<T, Y> seriesData : nSeries) {
                        for (XYChart.Data<T,Y> point : seriesData.getData()) {
                            //Style the colour to that requested
                            point.getNode().lookupAll(".chart-bar")
                                    .forEach(node -> node.setStyle(
                                            "-fx-bar-fill:" + colorFor
                                                    (seriesData.getName())));
                        }
                    }
                }
            }
        });
    }

    final void setClickHandler(Consumer<XYChart.Data<T, Y>> clickHandler) {
        this.clickHandler = clickHandler;
        // Applies to the points already in the chart; a null handler removes the hover and click
        // handlers again.
        for (XYChart.Series<T, Y> seriesData : chart.getData()) {
            for (XYChart.Data<T,Y> point : seriesData.getData()) {
                if (this.clickHandler != null) {
                    attachHandlers(point);
                } else {
                    detachHandlers(point);
                }
            }
        }
    }

    /**
     * Attaches hover and click listeners to the JavaFX node associated with
     * the data item, if a click handler is set.
     *
     * @param data the data item to add listeners to
     */
    private void attachHandlers(XYChart.Data<T,Y> data) {
        // The handlers are attached only with a click handler set; without one the points stay
        // inert.
        if (clickHandler != null) {
            // Update the bar appearance with an event handler.
            final Node n = data.getNode();
            n.setCursor(Cursor.HAND);
            n.setOnMouseEntered(e -> {
                n.setEffect(new Glow());
            });

            n.setOnMouseExited(e -> {
                n.setEffect(null);
            });

            n.setOnMouseClicked(e -> {
                // Checked again on click because the handler can be cleared after attaching.
                if (clickHandler != null) {
                    clickHandler.accept(data);
                }
            });
        }
    }

    /**
     * The hand cursor and any glow effect are left on the node.
     */
    private static void detachHandlers(XYChart.Data data) {
        final Node n = data.getNode();
        n.setOnMouseEntered(null);
        n.setOnMouseExited(null);
        n.setOnMouseClicked(null);
    }

    /**
     * Returns a colour for the requested name, adjusted for use on a label.
     *
     * @param name the name
     * @return a colour
     * @throws IllegalStateException if the colour map has no colour for the name
     */
    private String colorFor(String name) {
        Color c = colorMap.apply(name);
        if (c == null) {
            throw new IllegalStateException("A colour must exist in the colour map for this item: " +
                    name );
        }
        // The colour is passed through the label adjustment before it becomes hex, so legend and
        // chart use the same adjusted shade.
        return ColourConverter.toHex(LabelStyler.adjustForLabel(c));
    }
}
