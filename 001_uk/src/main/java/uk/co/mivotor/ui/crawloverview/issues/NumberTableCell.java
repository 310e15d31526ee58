package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * A table cell displaying the numeric value of the cell content.
 *
 */
public final class NumberTableCell<T> extends RightAlignedCell<T> {

    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        // Null or empty items clear the text so a reused cell does not keep an old value.
        if (!empty && item != null) {
            setText(NumberFormat.USER.format(item));
        } else {
            setText(null);
        }
    }
}
