package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

/**
 * Custom cell renderer
 *
 */
final class ScaleCell extends ListCell<id1813236583>
{

    @Override
    protected final void updateItem(final id1813236583 item, final boolean empty)
    {
        super.updateItem(item, empty);
        // JavaFX reuses cells, so empty or null rows must clear the graphic or they keep a stale
        // one.
        setGraphic(item == null || empty ? null : item.id1986286646());
    }

}
