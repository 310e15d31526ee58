/*
 * Shows a Schedule.Interval as the text from its id1986286646 method, leaving the cell blank for
 * empty rows or null intervals.
 */
package uk.co.mivotor.seospider.scheduler.c;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id247932021;

final class IntervalCell extends TableCell<id247932021, Schedule.Interval> {

    @Override
    protected final void updateItem(final Schedule.Interval item, final boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        if (!empty && item != null) {
            setText(item.id1986286646());
        }
    }
}
