/*
 * Table cell that shows a schedule interval by its user-facing name and leaves empty rows and null
 * values blank.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Represent {@link uk.co.mivotor.seospider.scheduler.Schedule.Interval} in task name list
 *
 */
final class IntervalCell extends TableCell<Task2, Interval> {

    @Override
    protected final void updateItem(final Interval interval, final boolean empty)
    {
        super.updateItem(interval, empty);

        // Reset first because the table reuses cells across rows.
        setText(null);
        setGraphic(null);

        if ( ! empty && interval != null) {

            setText(interval.getUserFacingName());
        }
    }
}
