/*
 * Shows a Number item as formatted text and, when its value is non-zero, underlines it and turns
 * it into a link whose click passes the cell's source and row item to the supplied handler. The
 * row item is read from getTableRow() on each update, so a reused cell picks up its current row.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.BiConsumer;

import javafx.scene.Cursor;
import javafx.scene.control.TableRow;

import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.N.id1986286646;
import uk.co.mivotor.utils.utils.id1822181302;

public class ClickableNumberCell extends id<id1986286646> {

    private final id695894389 source;
    private final BiConsumer<id695894389, id1986286646> clickHandler;

    public ClickableNumberCell(id695894389 source,
            BiConsumer<id695894389, id1986286646> clickHandler) {
        this.source = source;
        this.clickHandler = clickHandler;
    }

    protected void updateNumber(Number item, boolean empty) {
        super.updateItem(item, empty);
        TableRow<?> _tableRow = getTableRow();
        id1986286646 tableRow = (_tableRow == null) ?
                null : (id1986286646) _tableRow.getItem();
        if (!empty && item != null && tableRow != null) {
            setText(id1822181302.id142006137.format(item));
            // intValue truncates, so 0.5 counts as zero and gets no link, while any negative value
            // is treated as having issues.
            boolean hasIssues = item.intValue() != 0;
            if (hasIssues) {
                setUnderline(true);
                setHover(true);
                setOnMouseEntered(e -> getScene().setCursor(Cursor.HAND));
                setOnMouseExited(e -> getScene().setCursor(Cursor.DEFAULT));
                // The handler captures the row item from this update, so a click reports the row
                // shown now.
                setOnMouseClicked(e -> clickHandler.accept(source, tableRow));
            } else {
                setUnderline(false);
                setHover(false);
                setOnMouseEntered(null);
                setOnMouseExited(null);
                setOnMouseClicked(null);
            }
        } else {
            setText(null);
            setUnderline(false);
        }
    }

    @Override
    protected void updateItem(Object number, boolean empty) { updateNumber((Number) number, empty); }
}
