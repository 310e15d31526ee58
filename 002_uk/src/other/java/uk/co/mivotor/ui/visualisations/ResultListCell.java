/*
 * Shows each FontFamily row as the node its item supplies, and clears the graphic for empty or
 * null rows so reused cells show nothing stale.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

final class ResultListCell extends ListCell<FontFamily> {
    @Override
    protected final void updateItem(final FontFamily item, final boolean empty) {
        super.updateItem(item, empty);
        setGraphic(item == null || empty ? null : item.id142006137());
    }
}
