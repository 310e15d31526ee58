/*
 * Table cell that shows an account's text and passes the cell's current item to a callback when it
 * is double-clicked.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.util.function.Consumer;

import javafx.scene.control.TableCell;

final class DoubleClickTextCell extends TableCell<GoogleAccountItem, String> {

    private final Consumer<String> onDoubleClick;

    DoubleClickTextCell(Consumer<String> onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            this.setText(null);
            // Clearing the handler stops an emptied, recycled cell from reacting to clicks.
            this.setOnMouseClicked(null);
        } else {
            this.setText(item);
            this.setOnMouseClicked((e) -> {
                // Only a click count of exactly two triggers, so a third click in the same burst
                // (count 3) is ignored.
                if (e.getClickCount() == 2) {
                    this.onDoubleClick.accept(this.getItem());
                }

            });
        }
    }
}
