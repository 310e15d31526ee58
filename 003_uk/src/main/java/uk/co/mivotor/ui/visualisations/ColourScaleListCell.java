/*
 * Shows each colour scheme in the list as its sample graphic rather than as text.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.ListCell;

final class ColourScaleListCell extends ListCell<WordCloudColourScheme> {

    @Override
    protected final void updateItem(WordCloudColourScheme item, boolean empty) {
        super.updateItem(item, empty);
        // Empty or reused cells must drop the previous graphic, so they get null.
        var graphic = (item != null && !empty) ? item.createColourSample() : null;
        setGraphic(graphic);
    }
}
