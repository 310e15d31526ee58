/*
 * Shows a list of legend items as a wrapping row of tiles with five-pixel gaps, each tile aligned
 * centre-left.
 */
package seo.spider.ui;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.TilePane;

final class ChartLegend
{
    private final TilePane pane = new TilePane(5.0, 5.0);

    private final ObservableList<LegendItem> items = FXCollections.observableArrayList();

    public ChartLegend()
    {
        pane.setTileAlignment(Pos.CENTER_LEFT);
        pane.getStyleClass().add("chart-legend");
        
        // Any change to the list replaces every child of the pane with the nodes of the whole
        // current list, in list order, so callers edit getItems() rather than the pane.
        items.addListener((ListChangeListener<LegendItem>) change ->
            pane.getChildren().setAll(change.getList().stream()
                .map(LegendItem::getNode)
                .toList()));
    }

    public Node getNode() { return pane; }

    public void setVisible(final boolean visible) { pane.setVisible(visible); }

    public ObservableList<LegendItem> getItems() { return items; }
}
