/*
 * Renders font families in a drop-down list, showing each family's own label.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.Objects;

import javafx.scene.control.ListCell;

/**
 * list cell.
 */
final class VisualisationCell extends ListCell<FontFamily> {
    VisualisationCell(final FontDropDownFactory<?> builder) {
        Objects.requireNonNull(builder);
    }

    @Override
    protected final void updateItem(final FontFamily item, final boolean empty) {
        super.updateItem(item, empty);
        // Empty or null cells get no graphic, which clears reused cells.
        setGraphic(item != null && !empty ? item.createLabel() : null);
    }
}
