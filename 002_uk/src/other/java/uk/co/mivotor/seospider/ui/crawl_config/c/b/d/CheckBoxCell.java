/*
 * Table cell for a Boolean column of GoogleAccountItem rows that draws a CheckBox and passes each
 * user toggle, with the row's item and the new state, to the callback given at construction.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import java.util.function.BiConsumer;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

/**
 * Table cell containing a CheckBox and a custom callback for on change.
 */
final class CheckBoxCell extends TableCell<GoogleAccountItem, Boolean> {
    private final BiConsumer<GoogleAccountItem, Boolean> onChange;

    CheckBoxCell(BiConsumer<GoogleAccountItem, Boolean> onChange) {
        this.onChange = onChange;
    }

    @Override
    protected final void updateItem(Boolean isChecked, boolean isEmpty) {
        super.updateItem(isChecked, isEmpty);
        if (isEmpty) {
            setOnMouseClicked(null);
            setGraphic(null);
        } else {
            // A new CheckBox is made on each update, and the row item is read when the action
            // fires. isChecked must not be null on a non-empty cell, since setSelected unboxes it.
            CheckBox checkbox = new CheckBox();
            checkbox.setSelected(isChecked);
            this.setGraphic(checkbox);
            checkbox.setOnAction(event -> onChange.accept((GoogleAccountItem) getTableRow().getItem(), checkbox.isSelected()));
        }
    }
}
