/*
 * Renders list items by their own nodes rather than as text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.control.ListCell;

public final class CustomListCell<T extends CustomItem> extends ListCell<T> {
    @Override
    protected void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);
        // Text is always cleared; empty cells also drop the graphic so a reused cell shows no
        // stale node.
        setText(null);
        if (!isEmpty()) {
            setGraphic(item.getNodes());
        } else {
            setGraphic(null);
        }
    }
}
