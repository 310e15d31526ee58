/*
 * Draws a pie chart with its own legend, a hover glow, and a circle and text laid over the middle
 * of the pie. Replacing the data list restyles each slice from the colour map, builds one legend
 * item per slice and wires mouse handlers that link slice and legend item. Each layout pass
 * refreshes the per-slice label text, keeps the circle and text above the slices, decides whether
 * the legend fits and recentres the overlay. Hovering a slice swaps the centre text from the
 * general label to that slice's label.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.chart.PieChart;
import javafx.scene.effect.Glow;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.charts.ChartElement;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Values;

public class LegendPieChart extends PieChart {
    private static final String STYLESHEET = LegendPieChart.class.getResource("/css/charts.css").toExternalForm();

    private final StringProperty labelText = new SimpleStringProperty();
    private final StringProperty selectedLabelText = new SimpleStringProperty();
    /**
     * Per-slice centre texts keyed by slice name, created and refreshed in layoutChartChildren and
     * read by the hover handler.
     */
    private final Map<String, StringProperty> labelProperties = new HashMap<>();
    private final ChartLegend legend = new ChartLegend();

    private final Map<String, Color> colours;
    private final Circle centerCircle;
    private final Text centerLabel;
    private final PanelPriority legendVisibility;

    private Consumer<Data> onSliceClicked = null;

    public LegendPieChart(Map<String, Color> colours, PanelPriority legendVisibility) {
        this.legendVisibility = legendVisibility;

        getStylesheets().add(STYLESHEET);

        this.colours = colours;

        centerCircle = new Circle();
        centerCircle.getStyleClass().add("chart-pie-circle");
        centerCircle.setMouseTransparent(true);
        centerLabel = new Text();
        centerLabel.getStyleClass().add("chart-pie-label");
        centerLabel.setMouseTransparent(true);
        // The centre text starts bound to labelText, which holds either the no-data message or an
        // empty string; the hover handlers rebind it.
        centerLabel.textProperty().bind(labelText);

        // Update chart markers and legend
        dataProperty().addListener((obs, oldData, newData) -> {
            // Runs when the whole data list is replaced; legendItems is captured by the value
            // listeners below, so later value changes rebuild the legend from the same set.
            var legendItems = new ArrayList<ChartLegendItem>();

            for (var data : getData()) {
                // set colour and symbol
                var colour = colours.get(data.getName());
                // Only checked with -ea; otherwise a name missing from the colour map reaches
                // colorToCssString as null.
                assert colour != null : "Item not found in colour map: " + data.getName();
                var cssColour = ColorUtils.colorToCssString(colour);
                // An inline style wins over stylesheet rules, so the colour map decides the slice
                // colour.
                data.getNode().setStyle("-fx-pie-color: " + cssColour + ";");

                var legendItem = new ChartLegendItem(data.getName());
                // The legend symbol copies the slice's style classes and inline style so it shows
                // the same colour.
                legendItem.getGraphic().getStyleClass().addAll(data.getNode().getStyleClass());
                legendItem.getGraphic().setStyle(data.getNode().getStyle());
                legendItem.getGraphic().getStyleClass().add("pie-legend-symbol");
                // Mouse events on the legend label are re-fired at the slice node, so hovering or
                // clicking the label triggers the slice's own glow, centre text and click handler.
                legendItem.getLabel().setOnMouseEntered(event -> data.getNode().fireEvent(event));
                legendItem.getLabel().setOnMouseExited(event -> data.getNode().fireEvent(event));
                legendItem.getLabel().setOnMouseClicked(event -> data.getNode().fireEvent(event));
                // Slices with a zero or negative value get no legend entry, because updateLegend
                // keeps only visible items.
                legendItem.setVisible(data.getPieValue() > 0.0);
                legendItems.add(legendItem);

                // hover effects for both chart data and legend item
                final var thisLegendItem = legendItem;
                final var thisData = data;
                final var thisChart = this;
                var node = data.getNode();
                node.setCursor(Cursor.HAND);
                node.setOnMouseEntered(event -> {
                    node.setEffect(new Glow());
                    thisLegendItem.getLabel().setEffect(new Glow());
                    // show selected item text in center
                    thisChart.selectedLabelText.bind(thisChart.labelProperties.get(thisData.getName()));
                    thisChart.centerLabel.textProperty().bind(thisChart.selectedLabelText);
                });
                node.setOnMouseExited(event -> {
                    node.setEffect(null);
                    thisLegendItem.getLabel().setEffect(null);
                    // show generic text property in center
                    thisChart.centerLabel.textProperty().bind(thisChart.labelText);
                    thisChart.selectedLabelText.unbind();
                });

                node.setOnMouseClicked(event -> {
                    if (onSliceClicked != null) {
                        onSliceClicked.accept(thisData);
                    }
                });

                // A value crossing zero shows or hides this slice's legend item, and the legend
                // list is then rebuilt.
                data.pieValueProperty().addListener((obs2, oldVal, newVal) -> {
                    legendItem.setVisible(0.0 < newVal.doubleValue());
                    updateLegend(legendItems);
                });
            }
            // filter out 0-values after the data series has been added to properly display the colours
            updateLegend(legendItems);
        });

        // The chart's own legendVisible flag drives the custom legend, so setLegendVisible in
        // layoutChartChildren hides or shows it.
        legendVisibleProperty().addListener((obs, oldValue, newValue) -> legend.setVisible(newValue));
        setLegend(legend.getNode());
    }

    public final void setOnSliceClicked(Consumer<Data> onSliceClicked) {
        this.onSliceClicked = onSliceClicked;
    }

    @Override
    protected void layoutChartChildren(double top, double left, double contentWidth, double contentHeight) {
        super.layoutChartChildren(top, left, contentWidth, contentHeight);

        // Set values labels
        var sum = getData().stream().mapToDouble(Data::getPieValue).sum();

        for (var data : getData()) {
            // Entries are created lazily and kept by name, so a binding made on hover stays on the
            // same property across layouts.
            var labelProperty = labelProperties.computeIfAbsent(data.getName(), k -> new SimpleStringProperty());
            double percent = 0;

            // Slices carrying a ChartElement as user data show its change ratio (0 if absent)
            // instead of their share of the total.
            if (data.getNode().getUserData() instanceof ChartElement chartElement) {
                percent = Values.getOrElse(chartElement.getChangeRatio(), () -> 0.0);
            } else {
                percent = PercentageUtils.percentage(data.getPieValue(), sum);
            }

            String percentString = NumberFormat.TWO_DEC_PERCENTAGE.format(percent);
            String valueString = NumberFormat.USER.format(data.getPieValue());
            // Two lines: the slice name, then its formatted value with the percentage in brackets.
            labelProperty.set(data.getName() + System.lineSeparator() + valueString + " ("+ percentString + "%)");
        }

        // Update the label and circle styles
        if (!getData().isEmpty()) {
            var firstElement = getData().getFirst().getNode();
            var parentElement = firstElement.getParent();

            // ensure that centre circle/text are at the front of the z-order
            if (parentElement instanceof Pane container) {
                // The text must be the last child and the circle the one before it, so both draw
                // over the slices.
                boolean properOrder = container.getChildren().size() - 1 == container.getChildren().indexOf(centerLabel) &&
                        container.getChildren().size() - 2 == container.getChildren().indexOf(centerCircle);

                if (!properOrder) {
                    // Removing and then re-adding moves both nodes to the end; removing absent
                    // nodes does nothing, so this also inserts them the first time.
                    container.getChildren().removeAll(centerCircle, centerLabel);
                    container.getChildren().addAll(centerCircle, centerLabel);
                }
            }
        }

        // Compute bounds and move circle/text to center
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;
        double maxY = Double.MIN_VALUE;

        boolean hasValue = false;
        for (var data : getData()) {
            var node = data.getNode();
            var bounds = node.getBoundsInParent();
            minX = Math.min(minX, bounds.getMinX());
            minY = Math.min(minY, bounds.getMinY());
            maxX = Math.max(maxX, bounds.getMaxX());
            maxY = Math.max(maxY, bounds.getMaxY());
            hasValue = hasValue || data.getPieValue() > 0.0;
        }

        boolean legendVisible = false;
        // With no positive slice the legend stays hidden, whatever the priority.
        if (hasValue) {
            if (legendVisibility == PanelPriority.ALWAYS_SHOWN) {
                legendVisible = true;
            } else {
                // hide the legend if the total area to draw the legend in is smaller than 150 pixels
                var plotAreaWidth = getWidth() - snappedLeftInset() - snappedRightInset();
                var plotAreaHeight = getHeight() - snappedTopInset() - snappedBottomInset();
                var legend = this.legend.getNode();
                var legendSide = getLegendSide();
                final int minLegendAreaDimension = 150;
                // The legend takes space from the side it sits on, and the smaller remaining
                // dimension must reach 150. E.g. a 500x300 area with a right legend 200 wide
                // leaves min(300, 300) = 300, so the legend is shown; a legend 380 wide leaves
                // 120, so it is hidden.
                legendVisible = legendSide == Side.LEFT || legendSide == Side.RIGHT
                        ? Math.min(plotAreaWidth - legend.prefWidth(plotAreaHeight), plotAreaHeight) >= minLegendAreaDimension
                        : Math.min(plotAreaWidth, plotAreaHeight - legend.prefHeight(plotAreaWidth)) >= minLegendAreaDimension;
            }
        }

        setLegendVisible(legendVisible);

        // Without any positive value the circle is hidden and the centre shows the translated
        // no-data text instead of an empty string.
        centerCircle.setVisible(hasValue);
        labelText.set(hasValue ? "" : Messages.translate("tableview.placeholder.nodata"));
        // Centres the circle on the slices' bounding box with a radius of a third of the box
        // width; a box 300 wide gives a radius of 100.
        centerCircle.setCenterX(minX + (maxX - minX) / 2.0);
        centerCircle.setCenterY(minY + (maxY - minY) / 2.0);
        centerCircle.setRadius((maxX - minX) / 3.0);

        // center text in pie
        if (centerLabel.getParent() == null) {
            // The text has no parent until a layout with data has placed it in the slice pane, so
            // there is nothing to centre yet.
            return;
        }
        var labelParentWidth = centerLabel.getParent().getBoundsInParent().getMaxX() - centerLabel.getParent().getBoundsInParent().getMinX();
        var labelParentHeight = centerLabel.getParent().getBoundsInParent().getMaxY() - centerLabel.getParent().getBoundsInParent().getMinY();
        var labelWidth = centerLabel.getBoundsInParent().getMaxX() - centerLabel.getBoundsInParent().getMinX();
        var labelHeight = centerLabel.getBoundsInParent().getMaxY() - centerLabel.getBoundsInParent().getMinY();
        centerLabel.relocate(
                labelParentWidth / 2.0 - labelWidth / 2.0,
                labelParentHeight / 2.0 - labelHeight / 2.0);
    }

    private void updateLegend(List<ChartLegendItem> legendItems) {
        // Replaces the legend contents with only the items that are currently visible, in slice
        // order.
        legend.getItems().setAll(legendItems.stream().filter(ChartLegendItem::isVisible).toList());
    }
}
