/*
 * Shows each ColourPalette in a list as the graphic from item.id1986286646(). Empty or null cells
 * get no graphic.
 */
package uk.co.mivotor.ui.visualisations;

import uk.co.mivotor.utils.colours.ColourPalette;
import javafx.scene.control.ListCell;

/**
 * Custom cell renderer
 *
 */
final class ScaleCell extends ListCell<ColourPalette>
{

    @Override
    protected final void updateItem(final ColourPalette item, final boolean empty)
    {
        super.updateItem(item, empty);
        // JavaFX reuses cells, so the graphic must be cleared for empty or null items. Otherwise a
        // reused cell would keep showing the previous palette.
        setGraphic(item == null || empty ? null : item.id1986286646());
    }

}
