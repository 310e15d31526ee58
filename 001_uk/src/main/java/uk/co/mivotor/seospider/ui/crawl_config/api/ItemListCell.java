/*
 * Shows each ApiListItem as the view the item builds.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import javafx.scene.control.ListCell;

final class ItemListCell extends ListCell<ApiListItem> {
    ItemListCell() {
        setPrefHeight(60);
    }
    
    @Override
    protected final void updateItem(ApiListItem item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so an empty cell must drop the graphic left by a previous item.
        if (empty)
            setGraphic(null);
        else
            setGraphic(item.buildView());
    }
}
