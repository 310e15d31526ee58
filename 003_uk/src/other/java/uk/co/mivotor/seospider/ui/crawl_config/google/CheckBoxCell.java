/*
 * Table cell that draws a Boolean column as a check box and passes each toggle, along with the
 * row's account item, to a callback given at construction.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.util.function.BiConsumer;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

final class CheckBoxCell extends TableCell<GoogleAccountItem, Boolean> {

    private final BiConsumer<GoogleAccountItem, Boolean> onToggle;

    CheckBoxCell(BiConsumer<GoogleAccountItem, Boolean> onToggle) {
        this.onToggle = onToggle;
    }

    @Override
    protected final void updateItem(Boolean item, boolean empty) {
        super.updateItem(item, empty);
        // Empty cells lose their graphic and click handler, so a recycled cell shows no stale box.
        if (empty) {
            this.setOnMouseClicked(null);
            this.setGraphic(null);
        } else {
            CheckBox box;
            (box = new CheckBox()).setSelected(item);
            this.setGraphic(box);
            // The row item is read when the box fires, not when the cell is filled, so the
            // callback gets whatever row the cell holds at click time.
            box.setOnAction((e) -> this.onToggle.accept(this.getTableRow().getItem(), box.isSelected()));
        }
    }
}
