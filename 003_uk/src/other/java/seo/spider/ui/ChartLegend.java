/*
 * Wraps a TilePane that serves as a chart's legend: callers fill the observable item list, and
 * each change to it replaces the pane's children with the labels of every item, in list order.
 */
package seo.spider.ui;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.TilePane;

final class ChartLegend {
    private final TilePane tilePane = new TilePane(5.0D, 5.0D);
    private final ObservableList<ChartLegendItem> items = FXCollections.observableArrayList();

    public ChartLegend() {
        this.tilePane.setTileAlignment(Pos.CENTER_LEFT);
        this.tilePane.getStyleClass().add("chart-legend");
        // Any change, even a single add, rebuilds all children from the full list, so the pane
        // always mirrors the list exactly.
        this.items.addListener((ListChangeListener<ChartLegendItem>) (c) -> {
            this.tilePane.getChildren().setAll(c.getList().stream().map(ChartLegendItem::getLabel).toList());
        });
    }

    public final Node getNode() {
        return this.tilePane;
    }

    public final void setLegendVisible(boolean visible) {
        this.tilePane.setVisible(visible);
    }

    public final ObservableList<ChartLegendItem> getItems() {
        return this.items;
    }
}
