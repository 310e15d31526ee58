/*
 * Base cell for numeric overview values that formats each number with digit grouping. For non-zero
 * values on rows that report themselves linkable, it turns the text into a link with underline,
 * hover state, a hand cursor and a click handler. That handler passes the element and the row to
 * the callback, after which the subclass adds its own decoration.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import javafx.scene.Cursor;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.utils.utils.NumberFormats;

abstract class LinkableCell extends TreeTableCell<OverviewItem, Number> {
    protected final RowSink element;
    private final BiConsumer<RowSink, OverviewItem> onClick;

    protected LinkableCell(RowSink element, BiConsumer<RowSink, OverviewItem> onClick) {
        this.element = element;
        this.onClick = onClick;
    }

    @Override
    protected void updateItem(final Number item, final boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            // Empty cells show the row's empty text ("-" unless the row overrides it), or nothing
            // when the cell has no row item.
            setText(getTableRow().getItem() == null ? null : getTableRow().getItem().getEmptyText());
            setUnderline(false);
            setHover(false);
            setOnMouseEntered(null);
            setOnMouseExited(null);
            setOnMouseClicked(null);
            setId(null);
        } else {
            // Link state is reset on every update because the same cell object is reused for other
            // rows and values.
            setUnderline(false);
            setHover(false);
            setOnMouseEntered(null);
            setOnMouseExited(null);
            setOnMouseClicked(null);
            setId(null);

            // Zero counts stay plain text even on linkable rows.
            if (item.intValue() != 0) {
                //Make non-zero values of linkable rows clickable
                final OverviewItem bean = getTableRow().getItem();

                if ((bean != null) && bean.isLinkable()) {
                    setUnderline(true);
                    setHover(true);
                    setOnMouseEntered(event -> getScene().setCursor(Cursor.HAND));
                    setOnMouseExited(event -> getScene().setCursor(Cursor.DEFAULT));
                    setOnMouseClicked(event -> onClick.accept(element, bean));
                    decorate();
                }
            }

            setText(NumberFormats.GROUPED.format(item));
        }
    }

    protected abstract void decorate();
}
