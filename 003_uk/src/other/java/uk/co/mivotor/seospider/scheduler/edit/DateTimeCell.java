/*
 * Table cell that shows a task's next run as an ISO date and time to the second, or a
 * not-available message once that time has passed.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.Task2;

final class DateTimeCell extends TableCell<Task2, LocalDateTime> {

    @Override
    protected final void updateItem(final LocalDateTime item, final boolean empty)
    {
        super.updateItem(item, empty);

        // Cleared first because cells are reused, so an empty row or null value must not keep an
        // earlier item's text.
        setText(null);
        setGraphic(null);

        if ( ! empty && item != null) {

            // Compared with the current local time when the cell is updated, so the text changes
            // only on the next update.
            if (item.isBefore(LocalDateTime.now())) {

                setText(Messages.get("scheduling.tableview.next_run_na"));

                return;
            }

            // For example, 09:05:07.123 is shown as the ISO date, a space and 09:05:07, because
            // truncation drops the fraction before ISO_LOCAL_TIME formats it.
            setText(

                item.format(DateTimeFormatter.ISO_LOCAL_DATE) + ' ' + item.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_TIME)
            );
        }
    }
}
