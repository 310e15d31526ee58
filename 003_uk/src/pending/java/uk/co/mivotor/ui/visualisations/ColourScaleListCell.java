package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

final class ColourScaleListCell extends ListCell<ColourScheme> {

    @Override
    protected final void updateItem(ColourScheme item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so an empty or null item must clear the previous graphic.
        var graphic = (item != null && !empty) ? item.getGraphic() : null;
        setGraphic(graphic);
    }
}
