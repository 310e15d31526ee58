package uk.co.mivotor.ui.javafx.overview;

import javafx.scene.control.ListCell;

/**
 * List cell that renders each item only as its graphic node.
 */
public final class ItemGraphicCell extends ListCell<ChartItem> {

    /**
     * Shows the item's graphic instead of text, or nothing when the cell is empty.
     */
    private void updateGraphic(final ChartItem item, final boolean empty) {
        super.updateItem(item, empty);
        // Text is always cleared so a reused cell never shows stale text next to the graphic.
        setText(null);

        // Checks isEmpty after super.updateItem, so item is only dereferenced for non-empty cells;
        // clearing the graphic on empty stops recycled cells showing old nodes.
        if (!isEmpty()) {
            setGraphic(item.getNode());
        } else {
            setGraphic(null);
        }
    }

    @Override
    protected final void updateItem(final ChartItem item, final boolean empty) {
        updateGraphic(item, empty);
    }

}
