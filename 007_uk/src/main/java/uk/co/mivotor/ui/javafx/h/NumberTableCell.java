/*
 * A table cell that shows a number as a long in the default locale's number format, or blank text
 * for an empty cell.
 */
package uk.co.mivotor.ui.javafx.h;

import java.text.NumberFormat;

import javafx.scene.control.TableCell;

final class NumberTableCell extends TableCell<ImportRow, Number> {
    private void formatNumber(Number item, boolean empty) {
        // super.updateItem must run first so the cell's item and empty state are set before the
        // text is chosen.
        super.updateItem(item, empty);

        if ((item == null) || empty) {
            setText("");
        } else {
            // longValue drops any fraction, so 1234.9 shows as 1,234 in a locale that groups
            // digits with commas.
            setText(NumberFormat.getInstance().format(item.longValue()));
        }
    }

    @Override
    protected final void updateItem(Number item, boolean empty) {
        formatNumber(item, empty);
    }
}
