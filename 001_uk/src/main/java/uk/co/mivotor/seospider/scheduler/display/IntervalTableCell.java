/*
 * Table cell that shows a task's interval by its localized name.
 */
package uk.co.mivotor.seospider.scheduler.display;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task2;

final class IntervalTableCell extends TableCell<Task2, Schedule.Interval> {

    @Override
    protected final void updateItem(final Schedule.Interval item, final boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused across rows, so both are cleared first; empty rows or null intervals
        // then stay blank.
        setText(null);
        setGraphic(null);
        if (!empty && item != null) {
            setText(item.getLocalizedName());
        }
    }
}
