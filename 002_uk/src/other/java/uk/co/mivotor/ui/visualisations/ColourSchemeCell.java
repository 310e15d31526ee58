/*
 * Shows each ColourScheme in a list as its scheme image, and clears the graphic for empty cells.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

/**
 * List cell for a {@link ColourScheme}.
 */
final class ColourSchemeCell extends ListCell<ColourScheme> {

    @Override
    protected final void updateItem(final ColourScheme item, final boolean empty) {
        // The super call comes first so the cell's item and empty state are current.
        super.updateItem(item, empty);

        if (item == null || empty) {
            setGraphic(null);
        } else {
            setGraphic(item.getGraphic());
        }
    }

}
