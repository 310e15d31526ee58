/*
 * List cell that shows no text and uses the item's own node as its graphic, which is removed when
 * the cell is empty.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import javafx.scene.control.ListCell;

public final class CustomItemCell<T extends CustomItem> extends ListCell<T> {
    @Override
    protected final void updateItem(T t, boolean z) {
        super.updateItem(t, z);
        setText(null);
        if (!isEmpty()) {
            setGraphic(t.createNode());
        } else {
            setGraphic(null);
        }
    }
}
