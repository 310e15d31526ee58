package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.function.Consumer;

import javafx.scene.control.TableCell;

/**
 * Table cell implementation specialized for {@link String} default data type that accepts
 * a double click handler to be executed.
 */
final class DoubleClickTextCell extends TableCell<GoogleAccountItem, String> {

    private final Consumer<String> onDoubleClick;

    /**
     * Create a new text cell.
     *
     * @param doubleClickHandler handler called with the cell text on a double click
     */
    DoubleClickTextCell(Consumer<String> doubleClickHandler) {
        onDoubleClick = doubleClickHandler;
    }

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // Empty cells drop both the text and the click handler, so a reused cell does not fire for
        // a row it no longer shows.
        if (empty) {
            setText(null);
            setOnMouseClicked(null);
        } else {
            setText(item);
            setOnMouseClicked(ev -> {
                // Only a double click runs the handler; it is given the cell's current item at the
                // moment of the click, not the text it had when it was bound.
                if (ev.getClickCount() == 2) {
                    var selectedItem = getItem();
                    AccountTabBuilder.LOG.track(() -> "Double-click table item %s".formatted(selectedItem));
                    onDoubleClick.accept(selectedItem);
                }
            });
        }
    }

}
