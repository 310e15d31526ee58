/*
 * Shows a scheduled task's next run time in a table cell: a time already passed shows a localized
 * not-available text, and a later time shows the date and the time to the second.
 */
package uk.co.mivotor.seospider.scheduler.c;

import static uk.co.mivotor.seospider.w.id1986286646.id1986286646;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.id247932021;

/**
 * Table cell that displays the date and time of the next run in the scheduler.
 *
 */
final class NextRunCell extends TableCell<id247932021, LocalDateTime> {
	@Override
	protected final void updateItem(LocalDateTime item, boolean empty) {
		super.updateItem(item, empty);

		// Text and graphic are cleared first so that a recycled cell holds no earlier value when
		// the row is empty or the time is null.
		this.setText(null);
		this.setGraphic(null);

		if (!empty && item != null) {
			// The time is compared with the clock at render time, and a time equal to now counts
			// as still to come.
			if (item.isBefore(LocalDateTime.now())) {
				this.setText(id1986286646("scheduling.tableview.next_run_na"));
			} else {
				// The date is printed in ISO form, then a space, then the time; truncation turns
				// 14:07:09.123 into 14:07:09, which ISO_LOCAL_TIME would otherwise print with its
				// fraction.
				final String displayString = item.format(DateTimeFormatter.ISO_LOCAL_DATE)
						+
						" " + item.truncatedTo(ChronoUnit.SECONDS)
								.format(DateTimeFormatter.ISO_LOCAL_TIME);
				this.setText(displayString);
			}
		}
	}
}
