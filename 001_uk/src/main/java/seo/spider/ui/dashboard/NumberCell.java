/*
 * Right-aligned table cell that shows a number in the user number format, with blank text for
 * empty rows or null values.
 */
package seo.spider.ui.dashboard;

import javafx.scene.control.TableCell;

import uk.co.mivotor.utils.utils.NumberFormat;

final class NumberCell<S> extends TableCell<S, Number> {

    NumberCell() {
        setStyle("-fx-alignment: CENTER-RIGHT");
    }

    @Override
    protected void updateItem(
            final Number item,
            final boolean empty) {
        super.updateItem(item, empty);
        setText(empty || item == null ? null : NumberFormat.USER.format(item));
    }

}
