/*
 * Tree-table cell that formats a timestamp stored in epoch seconds as a date-time in the system
 * time zone. Empty rows, null and zero all show no text; for example, 1,700,000,000 seconds
 * becomes 1,700,000,000,000 ms before formatting.
 */
package uk.co.mivotor.ui.crawls;

import java.time.ZoneId;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.DateTimeUtils;

final class DateTimeCell extends TreeTableCell<CrawlTableNodeData, Number> {

    @Override
    protected void updateItem(final Number value, final boolean empty) {
        super.updateItem(value, empty);

        if (!empty && value != null) {
            if (value.longValue() != 0) {
                // The value is in seconds.
                final long ms = ((Long) value).longValue() * 1000;
                setText(DateTimeUtils.formatDateTime(ms, ZoneId.systemDefault()));
            } else {
                setText(null);
            }
        } else {
            setText(null);
        }
    }
}
