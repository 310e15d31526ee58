/*
 * Shows a task's next run time as date and time, or a translated not-available text once that time
 * has passed.
 */
package uk.co.mivotor.seospider.scheduler.display;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Table cell for displaying the next run time.
 */
final class NextRunTimeCell extends TableCell<Task2, LocalDateTime> {

    @Override
    protected void updateItem(LocalDateTime item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);

        if (!empty && item != null) {
            // Compared with the clock when the cell renders, so the text only changes on the next
            // update.
            if (item.isBefore(LocalDateTime.now())) {
                setText(translate("scheduling.tableview.next_run_na"));
            } else {
                // Seconds truncation drops fractions, so a time of 14:05:30.789 prints as 14:05:30
                // after the date.
                setText(
                    item.format(DateTimeFormatter.ISO_LOCAL_DATE) +
                    " " +
                    item.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_TIME)
                );
            }
        }
    }
}
