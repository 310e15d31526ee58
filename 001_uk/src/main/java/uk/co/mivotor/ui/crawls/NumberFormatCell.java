/*
 * Generic tree-table cell that renders any Number through the user-facing NumberFormat.USER
 * formatter, blanking the text for empty rows or null values.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class NumberFormatCell<T> extends TreeTableCell<T, Number> {

    @Override
    protected void updateItem(Number value, boolean empty) {
        super.updateItem(value, empty);

        if (empty || value == null) {
            setText(null);
        } else {
            setText(NumberFormat.USER.format(value));
        }
    }
}
