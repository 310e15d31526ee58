/*
 * Keeps a chart's legend entries in an observable list and mirrors their labels into a tile pane,
 * which is built with a reference back to this legend. Any change to the list replaces the pane's
 * children with the label of every item, in list order. setVertical switches the pane's alignment
 * and requests a new layout.
 */
package seo.spider.ui;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.TilePane;

/**
 * Legend pane for a chart.
 */
final class ChartLegend {
    private final TilePane pane;
    private final ObservableList<ChartLegendItem> items;
    boolean vertical;
    
    public ChartLegend() {
        this.pane = new WrappingTilePane(this, 5, 5);
        this.items = FXCollections.observableArrayList();
        pane.setTileAlignment(Pos.CENTER_LEFT);
        pane.getStyleClass().add("chart-legend");
        // The listener rebuilds all children from the whole list instead of applying the
        // individual change. Adds, removes and reorders therefore all end in the same state.
        items.addListener((ListChangeListener<ChartLegendItem>) change -> {
            List<Node> nodes = change.getList().stream()
                    .<Node>map(ChartLegendItem::getLabel)
                    .toList();
            pane.getChildren().setAll(nodes);
        });
    }
    
    public Node getNode() {
        return pane;
    }
    
    /**
     * The flag is stored before layout is requested so the next layout pass sees the new value.
     * Vertical mode centres tiles at the top, while horizontal mode aligns them top-left.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        pane.setAlignment(vertical ? Pos.TOP_CENTER : Pos.TOP_LEFT);
        pane.requestLayout();
    }
    
    public void setVisible(boolean b) {
        pane.setVisible(b);
    }
    
    public ObservableList<ChartLegendItem> getItems() {
        return items;
    }
}
