/*
 * Cell for FilterSummary columns that shows the string as-is. Empty rows and null values blank the
 * text, so a reused cell never keeps an earlier row's label.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.dispatch.FilterSummary;

/**
 * A table cell displaying a plain text value.
 *
 */

public final class StringTableCell extends TableCell<FilterSummary, String> {

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null) {
            setText(item);
        } else {
            setText(null);
        }
    }

}
