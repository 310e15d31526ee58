/*
 * Renders list entries by showing each item's own node as the cell graphic, with no text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.control.ListCell;

/**
 * List cell that shows a {@link CustomItem}.
 */
public final class CustomItemCell<T extends CustomItem> extends ListCell<T> {

    @Override
    protected final void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        // Checking isEmpty first means getNode is never called on a null item when the cell is
        // blank or reused.
        if (isEmpty()) {
            setGraphic(null);
        } else {
            setGraphic(item.getNode());
        }
    }

}
