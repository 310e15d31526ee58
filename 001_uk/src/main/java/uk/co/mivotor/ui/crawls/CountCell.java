/*
 * Shows each numeric value as a formatted byte size and blanks empty or null cells; the value must
 * be a Long, or the cast throws ClassCastException.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;

final class CountCell extends TreeTableCell<CrawlTableNodeData, Number> {
    @Override
    protected void updateItem(Number value, boolean empty) {
        super.updateItem(value, empty);

        if (empty || value == null) {
            setText(null);
        } else {
            setText(ByteSizeFormatter.format(((Long) value).longValue()));
        }
    }
}
