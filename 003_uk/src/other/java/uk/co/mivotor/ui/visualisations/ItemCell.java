/*
 * Renders each colour scheme item in a list by showing the item's own node as the cell graphic.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

/**
 * List cell that shows the graphic of its item
 */
final class ItemCell extends ListCell<ColourSchemeItem> {

    @Override
    protected final void updateItem(ColourSchemeItem item, boolean isEmpty) {
        super.updateItem(item, isEmpty);
        final Node graphic;
        // Cells are reused, so an empty or null cell must drop the graphic left by an earlier
        // item.
        if (item == null || isEmpty) {
            graphic = null;
        } else {
            graphic = item.getNode();
        }
        setGraphic(graphic);
    }
}
