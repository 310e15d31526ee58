/*
 * Text cell for GoogleAccountItem string columns that passes the cell's current item to a callback
 * on double click.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import java.util.function.Consumer;

import javafx.scene.control.TableCell;

/**
 * Table cell showing text that passes its item to a callback on double click.
 */
final class DoubleClickTextCell extends TableCell<GoogleAccountItem, String> {
    private final Consumer<String> onDoubleClick;

    DoubleClickTextCell(Consumer<String> onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    @Override
    protected final void updateItem(String item, boolean isEmpty) {
        super.updateItem(item, isEmpty);
        if (isEmpty) {
            setText(null);
            setOnMouseClicked(null);
        } else {
            setText(item);
            // getItem() is read when the click happens, not when the handler is set. Only a click
            // count of exactly 2 fires, so a third click in the same burst does not fire again.
            setOnMouseClicked(event -> {
                if (event.getClickCount() == 2) {
                    onDoubleClick.accept(getItem());
                }
            });
        }
    }
}
