package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

/**
 * Custom list cell for font families that create a preview and display that in the item.
 */
final class GraphicListCell extends ListCell<FontFamily>
{
    @Override
    protected final void updateItem(FontFamily fontFamily, boolean empty)
    {
        // The superclass call must come first so the cell's item and empty state are updated
        // before the graphic is chosen.
        super.updateItem(fontFamily, empty);
        // Cells are reused, so the graphic is cleared on empty or null items so an old preview
        // never lingers.
        setGraphic(fontFamily != null && !empty ? fontFamily.createPreview() : null);
    }
}
