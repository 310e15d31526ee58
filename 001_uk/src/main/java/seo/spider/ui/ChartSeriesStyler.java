package seo.spider.ui;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.chart.XYChart;
import javafx.scene.effect.Glow;
import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;

/**
 * Installs a colour-aware data listener on a JavaFX {@link XYChart} and owns the
 * chart's {@link ChartLegend}. IMPORTANT: as with all JavaFX classes, this class must be used
 * on the JavaFX application thread!
 *
 * <p>Two jobs:
 *
 * <ol>
 *   <li><b>Legend.</b> Maintains one {@link ChartLegendItem} per series, rebuilt on every
 *       data change, and keeps the legend's orientation in sync with the chart's
 *       {@code legendSide}.
 *
 *   <li><b>Colouring.</b> When a {@code colourMapper} is supplied it dictates each series'
 *       colour; the listener writes inline styles onto bars / series-lines / line-symbols so
 *       the visible graph matches the swatch. Without one the chart's CSS handles colouring
 *       and the listener still runs to populate the legend.
 * </ol>
 */
final class ChartSeriesStyler<X, Y> {

    private final ChartType chartType;
    private final XYChart<X, Y> chart;
    private final ChartLegend legend = new ChartLegend();
    private Consumer<XYChart.Data<X, Y>> clickHandler = null;
    private Function<String, Color> colourMapper = null;
    private final Consumer<ChartLegend> legendRefresher;

    ChartSeriesStyler(
            final ChartType chartType,
            final XYChart<X, Y> chart,
            final Function<String, Color> colourMapper,
            final Consumer<ChartLegend> legendRefresher
    ) {
        this.chartType = chartType;
        this.chart = chart;
        this.colourMapper = colourMapper;
        this.legendRefresher = legendRefresher;

        // Fires only when the whole data list is replaced. Changes inside an existing list do not
        // rebuild the legend or re-style nodes.
        this.chart.dataProperty().addListener((obs, oldData, newData) -> {
            ChartSeriesStyler.this.legend.getItems().clear();
            // The refresher receives the legend while it is empty, before the new symbols are
            // added.
            this.legendRefresher.accept(ChartSeriesStyler.this.legend);

            // Remove old listeners.
            for (final var s : oldData) {
                // Handlers are removed from old data nodes so that replaced data stops responding
                // to clicks.
                for (final var d : s.getData()) {
                    detachHandlers(d);
                }
            }

            // Build the new legend and add listeners.
            for (int i = 0; i < newData.size(); i++) {
                final var series = newData.get(i);

                // Make sure click listeners are setup before coloring in, if they exist.
                for (final var data : series.getData()) {
                    // Data nodes must already exist here. A null node throws NullPointerException.
                    attachHandlers(data);
                }

                final var legendItems = this.legend.getItems();

                // Support colouring the symbols of each series, if a colour mapper was supplied.
                final var symbol = new ChartLegendItem(series.getName());

                // The symbol copies the first point's style classes, so an empty series gets only
                // the default legend styling.
                if (this.colourMapper != null && !series.getData().isEmpty()) {
                    final var first = series.getData().get(0);
                    symbol.getGraphic().getStyleClass().addAll(first.getNode().getStyleClass());
                    symbol.getGraphic().setStyle("-fx-background-color: " + this.colourFor(series.getName()));
                }

                symbol.getGraphic().getStyleClass().add("bar-legend-symbol");
                legendItems.add(symbol);
            }

            // Support colouring bars and lines, if a colour mapper was supplied.
            if (this.colourMapper != null) {
                // Line charts colour the line stroke and each point symbol. Every other type is
                // treated as a bar chart.
                if (this.chartType == ChartType.LINE) {
                    for (final var series : newData) {
                        // Style the series line.
                        series.getNode().lookupAll(".chart-series-line")
                                .forEach(n -> n.setStyle("-fx-stroke:" + this.colourFor(series.getName())));

                        // Style the line symbols.
                        for (final var data : series.getData()) {
                            data.getNode().lookupAll(".chart-line-symbol")
                                    .forEach(n -> n.setStyle("-fx-background-color:" + this.colourFor(series.getName()) + ", -sf-background"));
                        }
                    }
                } else {
                    // Other chart types: use bar fill.
                    for (final var series : newData) {
                        for (final var data : series.getData()) {
                            data.getNode().lookupAll(".chart-bar")
                                    .forEach(n -> n.setStyle("-fx-bar-fill:" + this.colourFor(series.getName())));
                        }
                    }
                }
            }
        });

        // Update legend orientation when legend position changes.
        this.chart.legendSideProperty().addListener((obs, oldVal, newVal) -> updateLegendOrientation(newVal));

        // Initial orientation.
        updateLegendOrientation(this.chart.getLegendSide());
    }

    private void updateLegendOrientation(final Side side) {
        // The legend is vertical when it sits on a horizontal side (LEFT or RIGHT), so it stacks
        // beside the plot.
        this.legend.setVertical(side.isHorizontal());
    }

    /**
     * Passing null removes hover and click behaviour from every current point. The cursor set
     * earlier is left as it is.
     */
    final void setClickHandler(final Consumer<XYChart.Data<X, Y>> handler) {
        this.clickHandler = handler;

        // Update any existing data points.
        for (final var series : this.chart.getData()) {
            for (final var data : series.getData()) {
                if (this.clickHandler != null) {
                    attachHandlers(data);
                } else {
                    detachHandlers(data);
                }
            }
        }
    }

    private void attachHandlers(final XYChart.Data<X, Y> data) {
        if (this.clickHandler != null) {
            final var node = data.getNode();

            node.setCursor(Cursor.HAND);
            node.setOnMouseEntered(event -> node.setEffect(new Glow()));
            node.setOnMouseExited(event -> node.setEffect(null));
            node.setOnMouseClicked(event -> {
                // Re-checked at click time because the handler may have been cleared after it was
                // attached.
                if (this.clickHandler != null) {
                    this.clickHandler.accept(data);
                }
            });
        }
    }

    private static void detachHandlers(final XYChart.Data<?, ?> data) {
        final var node = data.getNode();

        node.setOnMouseEntered(null);
        node.setOnMouseExited(null);
        node.setOnMouseClicked(null);
    }

    /**
     * Throws if the mapper has no colour for a series name, so every series name must be mapped.
     */
    private String colourFor(final String label) {
        final var awtColor = this.colourMapper.apply(label);

        if (awtColor == null) {
            throw new IllegalStateException("A colour must exist in the colour map for this item: " + label);
        }

        // The mapped colour is adjusted for the theme before it is turned into a hex CSS value.
        final var fxColor = AppStyles.themeColor(awtColor);

        return ColorUtils.toHex(fxColor);
    }
}
