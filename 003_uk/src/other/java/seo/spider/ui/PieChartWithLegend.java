/*
 * A pie chart that colours each slice from a name-to-colour map and draws its own legend of
 * labels, listing only slices with a positive value. It also shows text in a circle at the pie's
 * centre. Assigning a new data list wires each slice and its legend label together: hovering
 * either makes both glow and switches the centre text to that slice's name, count and percentage,
 * and clicking either passes the slice to the click handler. Each layout pass refreshes those
 * per-slice texts and places the circle and label over the slices. It shows a no-data message when
 * no slice has a positive value.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.PieChart;
import javafx.scene.effect.Glow;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.crawloverview.charts.ChartDataPoint;
import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.ObjectUtils;

public class PieChartWithLegend extends PieChart {
    private final Circle highlightCircle;
    private final Text centreLabel;
    private final StringProperty centreText = new SimpleStringProperty();
    private final StringProperty hoverText = new SimpleStringProperty();
    /**
     * Per-slice hover texts keyed by slice name; entries are created and refreshed during layout
     * and bound to the centre label on hover.
     */
    private final Map<String, StringProperty> sliceTexts = new HashMap();
    private final Map<String, Color> sliceColours;
    private final ChartLegend legend = new ChartLegend();
    private Consumer<Data> sliceClickHandler = null;

    public PieChartWithLegend(Map<String, Color> sliceColours) {
        this.sliceColours = sliceColours;
        this.highlightCircle = new Circle();
        this.highlightCircle.getStyleClass().add("chart-pie-circle");
        this.centreLabel = new Text();
        this.centreLabel.getStyleClass().add("chart-pie-label");
        this.centreLabel.textProperty().bind(this.centreText);
        // Runs when the whole data list is replaced, not when slices are added to the current
        // list; every slice name must then be a key of the colour map.
        this.dataProperty().addListener((ChangeListener) (o, oldList, newList) -> {
            List legendItems = new ArrayList();

            for (Data data : this.getData()) {
                Color colour = this.sliceColours.get(data.getName());

                assert colour != null : "Item not found in colour map: " + data.getName();

                String colourCss = ColourConverter.toCss(colour);
                data.getNode().setStyle("-fx-pie-color: " + colourCss + ";");
                ChartLegendItem item = new ChartLegendItem(data.getName());
                // The legend symbol copies the slice node's style classes and inline colour so it
                // matches the slice.
                item.getGraphic().getStyleClass().addAll(data.getNode().getStyleClass());
                item.getGraphic().setStyle(data.getNode().getStyle());
                item.getGraphic().getStyleClass().add("pie-legend-symbol");
                // Legend label mouse events are re-fired on the slice node, so the slice's own
                // handlers below give the same glow, centre text and click behaviour.
                item.getLabel().setOnMouseEntered((e) -> {
                    data.getNode().fireEvent(e);
                });
                item.getLabel().setOnMouseExited((e) -> {
                    data.getNode().fireEvent(e);
                });
                item.getLabel().setOnMouseClicked((e) -> {
                    data.getNode().fireEvent(e);
                });
                item.setVisible(data.getPieValue() > 0.0);
                Node node = data.getNode();
                node.setCursor(Cursor.HAND);
                node.setOnMouseEntered((e) -> {
                    node.setEffect(new Glow());
                    item.getLabel().setEffect(new Glow());
                    // Binding the label again replaces its earlier binding, so only one source
                    // drives the centre text at a time.
                    this.hoverText.bind(this.sliceTexts.get(data.getName()));
                    this.centreLabel.textProperty().bind(this.hoverText);
                });
                node.setOnMouseExited((e) -> {
                    node.setEffect(null);
                    item.getLabel().setEffect(null);
                    this.centreLabel.textProperty().bind(this.centreText);
                    this.hoverText.unbind();
                });
                node.setOnMouseClicked((e) -> {
                    if (this.sliceClickHandler != null) {
                        this.sliceClickHandler.accept(data);
                    }

                });
                legendItems.add(item);
                // legendItems is shared by every slice of this data set, so a value change on one
                // slice re-filters the whole legend; a slice reaching zero drops out and one
                // rising above zero returns in its original position.
                data.pieValueProperty().addListener((obs, oldValue, newValue) -> {
                    item.setVisible(0.0 < newValue.doubleValue());
                    this.rebuildLegend(legendItems);
                });
            }

            this.rebuildLegend(legendItems);
        });
        this.legendVisibleProperty().addListener((ChangeListener) (o, oldValue, newValue) -> {
            this.legend.setLegendVisible((Boolean) newValue);
        });
        this.setLegend(this.legend.getNode());
    }

    public final void setSliceClickHandler(Consumer<Data> sliceClickHandler) {
        this.sliceClickHandler = sliceClickHandler;
    }

    @Override
    protected void layoutChartChildren(double top, double left, double contentWidth, double contentHeight) {
        super.layoutChartChildren(top, left, contentWidth, contentHeight);

        for (Data slice : this.getData()) {
            ChartDataPoint extraData = (ChartDataPoint) slice.getNode().getUserData();
            StringProperty text = this.sliceTexts.computeIfAbsent(slice.getName(), (k) -> {
                return new SimpleStringProperty();
            });
            // A missing ratio shows as zero percent; the node's user data must be a
            // ChartDataPoint.
            double percent = (Double) ObjectUtils.defaultIfNull(extraData.getRatio(), () -> {
                return 0.0;
            });
            text.set(slice.getName() + System.lineSeparator() + NumberFormats.count.format(slice.getPieValue()) + " (" + NumberFormats.percent.format(percent) + "%)");
        }

        // With slices present, the circle and label join the slices' parent pane so they share its
        // coordinates; with none they go into the chart's children. The contains check keeps them
        // from being added twice across layout passes.
        boolean showFill = !this.getData().isEmpty();
        if (showFill) {
            Node sliceNode = this.getData().get(0).getNode();
            Parent parent = sliceNode.getParent();
            if (parent instanceof Pane) {
                Pane chartBackground = (Pane) parent;
                if (!chartBackground.getChildren().contains(this.highlightCircle)) {
                    chartBackground.getChildren().add(this.highlightCircle);
                    chartBackground.getChildren().add(this.centreLabel);
                }
            }
        } else if (!this.getChartChildren().contains(this.highlightCircle)) {
            this.getChartChildren().add(this.highlightCircle);
            this.getChartChildren().add(this.centreLabel);
        }

        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;
        double maxY = Double.MIN_VALUE;
        boolean showLegend = false;

        for (Data slice : this.getData()) {
            Bounds bounds = slice.getNode().getBoundsInParent();
            minX = Math.min(minX, bounds.getMinX());
            minY = Math.min(minY, bounds.getMinY());
            maxX = Math.max(maxX, bounds.getMaxX());
            maxY = Math.max(maxY, bounds.getMaxY());
            showLegend = showLegend || slice.getPieValue() > 0.0;
        }

        // The legend, circle and empty-state message all follow whether any slice has a positive
        // value; setLegendVisible also hides the legend pane through the listener set up in the
        // constructor.
        this.setLegendVisible(showLegend);
        this.highlightCircle.setVisible(showLegend);
        this.centreText.set(showLegend ? "" : Messages.get("tableview.placeholder.nodata"));
        // The circle sits at the centre of the slices' combined bounds with a radius of a third of
        // their width: bounds from x 100 to 400 give centre x 250 and radius 100.
        this.highlightCircle.setCenterX(minX + (maxX - minX) / 2.0);
        this.highlightCircle.setCenterY(minY + (maxY - minY) / 2.0);
        this.highlightCircle.setRadius((maxX - minX) / 3.0);
        // The label is centred in its parent's bounds using its own current size: a 400 by 300
        // parent and a 100 by 20 label put it at 150, 140.
        double parentWidth = this.centreLabel.getParent().getBoundsInParent().getMaxX() - this.centreLabel.getParent().getBoundsInParent().getMinX();
        double parentHeight = this.centreLabel.getParent().getBoundsInParent().getMaxY() - this.centreLabel.getParent().getBoundsInParent().getMinY();
        double labelWidth = this.centreLabel.getBoundsInParent().getMaxX() - this.centreLabel.getBoundsInParent().getMinX();
        double labelHeight = this.centreLabel.getBoundsInParent().getMaxY() - this.centreLabel.getBoundsInParent().getMinY();
        this.centreLabel.relocate(parentWidth / 2.0 - labelWidth / 2.0, parentHeight / 2.0 - labelHeight / 2.0);
    }

    private void rebuildLegend(List<ChartLegendItem> legendItems) {
        // Only visible items reach the legend, in their original order.
        this.legend.getItems().setAll(legendItems.stream().filter(ChartLegendItem::isVisible).collect(Collectors.toList()));
    }
}
