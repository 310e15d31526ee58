/*
 * Renders a task's enabled flag as a checkbox in a table row and forwards clicks to a callback
 * instead of changing the box itself; the shown state only changes when the table supplies a new
 * item value.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.util.function.BiConsumer;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.ui.ElementIds;

/**
 * Table cell that contains a checkbox.
 */
final class CheckBoxCell extends TableCell<Task2, Boolean> {

    private final CheckBox checkBox = new CheckBox();

    CheckBoxCell(BiConsumer<Task2, Boolean> onCheckboxClicked) {
        this.checkBox.setOnAction(e -> {
            var task = this.getTableRow() == null ? null : this.getTableRow().getItem();

            if (task == null) {
                return;
            }

            // attempt to toggle the persistent value
            var selected = !task.isEnabled();
            // but keep showing the current value
            checkBox.setSelected(task.isEnabled());
            // The callback receives the negated current value, so a task that is enabled is asked
            // to become disabled.
            onCheckboxClicked.accept(task, selected);
        });
    }

    @Override
    protected void updateItem(Boolean item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);

        if (!empty && item != null) {
            this.checkBox.setSelected(item);
            this.checkBox.setId(ElementIds.schedulerTaskEnabledCheckbox(getIndex()));
            setGraphic(this.checkBox);
        } else if (!empty) {
            // A non-empty row with a null value shows a progress spinner in place of the checkbox.
            setGraphic(new ProgressIndicator());
        }
    }
}
