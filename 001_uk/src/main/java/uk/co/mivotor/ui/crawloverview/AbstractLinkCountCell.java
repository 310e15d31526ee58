/*
 * Renders a numeric count in a tree-table cell. For a non-zero count on a row that allows diffing,
 * it turns the cell into a clickable link that passes this cell's diff type and row to a shared
 * handler. Subclasses add their own look through styleLink.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import javafx.scene.Cursor;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.utils.utils.NumberFormat;

abstract class AbstractLinkCountCell extends TreeTableCell<OverviewRow, Number> {

    /**
     * Passed to the click handler with the row, so one handler can tell which diff column was
     * clicked.
     */
    protected final CrawlDiffType element;

    private final BiConsumer<CrawlDiffType, OverviewRow> clickHandler;

    protected AbstractLinkCountCell(CrawlDiffType element, BiConsumer<CrawlDiffType, OverviewRow> clickHandler) {
        this.element = element;
        this.clickHandler = clickHandler;
    }

    /**
     * Called only after the link behaviour is installed, so subclasses apply their link style on
     * top of the freshly reset state.
     */
    protected abstract void styleLink();

    @Override
    protected void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        // Empty cells show the row's no-value text, or nothing when no row item is attached yet.
        // All link state is cleared because cells are reused for other rows.
        if (empty || item == null) {
            setText(getTableRow().getItem() == null ? null : getTableRow().getItem().getNoValueText());
            setUnderline(false);
            setHover(false);
            setOnMouseEntered(null);
            setOnMouseExited(null);
            setOnMouseClicked(null);
            setId(null);
        } else {
            // Link state is cleared first, so a reused cell that was a link for an earlier
            // non-zero count keeps no handlers when it now shows zero.
            setUnderline(false);
            setHover(false);
            setOnMouseEntered(null);
            setOnMouseExited(null);
            setOnMouseClicked(null);
            setId(null);
            if (item.intValue() != 0) {
                OverviewRow rowItem = getTableRow().getItem();

                if (rowItem != null && rowItem.isDiffable()) {
                    setUnderline(true);
                    setHover(true);
                    setOnMouseEntered((e) -> getScene().setCursor(Cursor.HAND));
                    setOnMouseExited((e) -> getScene().setCursor(Cursor.DEFAULT));
                    // rowItem is captured when the cell updates, so a click reports the row shown
                    // at that update.
                    setOnMouseClicked((e) -> clickHandler.accept(element, rowItem));
                    styleLink();
                }
            }

            setText(NumberFormat.TWO_DEC.format(item));
        }
    }

}
