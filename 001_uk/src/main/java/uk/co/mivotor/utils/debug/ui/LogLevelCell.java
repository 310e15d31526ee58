/*
 * Shows a LogLevelItem's prebuilt row as the cell graphic with no text, and clears the graphic on
 * empty cells so that reused cells do not keep an old row.
 */
package uk.co.mivotor.utils.debug.ui;

import javafx.scene.control.ListCell;

final class LogLevelCell extends ListCell<LogLevelItem> {
    @Override
    protected final void updateItem(LogLevelItem item, boolean empty) {
        super.updateItem(item, empty);

        setText(null);
        if (!isEmpty()) {
            setGraphic(item.view);
        } else {
            setGraphic(null);
        }
    }

}
