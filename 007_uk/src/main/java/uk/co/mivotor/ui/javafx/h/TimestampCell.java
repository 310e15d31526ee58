/*
 * Shows a numeric timestamp as date-time text in the system default time zone; empty cells, null
 * values and a timestamp of zero all show no text.
 */
package uk.co.mivotor.ui.javafx.h;

import java.time.ZoneId;

import javafx.scene.control.TableCell;

import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Table cell showing formatted timestamps; zero timestamps are left blank.
 */
public final class TimestampCell extends TableCell<ImportRow, Number> {

    /**
     * Calls super.updateItem first, as TableCell subclasses must, then sets the text for the three
     * cases.
     */
    private void updateTimestamp(final Number timestamp, final boolean empty) {
        super.updateItem(timestamp, empty);
        if (empty || timestamp == null) {
            setText(null);
        } else if (timestamp.longValue() != 0L) {
            setText(DateTimeUtils.formatDateTime(timestamp.longValue(), ZoneId.systemDefault()));
        } else {
            setText(null);
        }
    }

    @Override
    protected final void updateItem(final Number timestamp, final boolean empty) {
        updateTimestamp(timestamp, empty);
    }
}
