/*
 * Table cell that shows an account's auto-connect flag as a checkbox and reports each toggle, with
 * the row's account and the new state, to a callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.function.BiConsumer;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

/**
 * Custom cell is used for checkbox value
 */
final class AutoConnectCell extends TableCell<GoogleAccountItem, Boolean> {

    private final BiConsumer<GoogleAccountItem, Boolean> onToggle;

    AutoConnectCell(BiConsumer<GoogleAccountItem, Boolean> onToggleChange) {
        onToggle = onToggleChange;
    }

    @Override
    protected final void updateItem(Boolean item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setOnMouseClicked(null);
            setGraphic(null);
        } else {
            var checkBox = new CheckBox();
            checkBox.setSelected(item);
            setGraphic(checkBox);
            // The row item is read when the box is clicked, so the callback gets the account that
            // is in this row at that moment.
            checkBox.setOnAction(evt -> onToggle.accept(getTableRow().getItem(), checkBox.isSelected()));
        }
    }
}
