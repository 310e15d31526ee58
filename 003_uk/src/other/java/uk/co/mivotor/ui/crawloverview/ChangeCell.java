/*
 * Shows a numeric crawl change in a tree-table cell. A negative value gets a down arrow and the
 * category's secondary CSS id, a positive value gets an up arrow and the primary id, and zero gets
 * no id. Empty cells show the row item's empty text instead.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.OverviewCellStyle;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Overview cells that show a crawl change, formatted as a delta
 */
public final class ChangeCell extends TreeTableCell<OverviewItem, Number> {

    public static <T> void applyChange(final IndexedCell<T> cell,
                                       final OverviewCellStyle style) {
        // The item is cut down to an int before the sign test, so 0.7 counts as zero and gets
        // neither an arrow nor an id.
        final double val = ((Number) cell.getItem()).intValue();
        String text = NumberFormats.formatter.format(val);
        if (val < 0) {
            text = text + " \u25BC";
            cell.setId(style.getSecondaryCssClass());
        } else if (val > 0) {
            text = text + " \u25B2";
            cell.setId(style.getPrimaryCssClass());
        } else {
            cell.setId(null);
        }
        cell.setText(text);
    }

    @Override
    protected final void updateItem(final Number item, final boolean empty) {
        super.updateItem(item, empty);
        // The id is cleared here because JavaFX reuses cells across rows, and a reused cell would
        // otherwise keep the previous row's colour.
        if (empty || item == null || this.getTableRow().getItem() == null) {
            this.setText(this.getTableRow().getItem() != null
                    ? this.getTableRow().getItem().getEmptyText()
                    : null);
            this.setId(null);
        } else {
            applyChange(this, this.getTableRow().getItem().getCategory());
        }
    }

}
