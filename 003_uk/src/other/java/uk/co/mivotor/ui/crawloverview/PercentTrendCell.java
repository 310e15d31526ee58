/*
 * Shows a trend value as a percentage and sets the cell id from the row's style category: the
 * secondary class below zero, the primary class above zero, and no id at exactly zero.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.OverviewCellStyle;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Cell for trend data displayed as a percentage.
 * <p>
 * Styled for positive or negative values.
 */
public final class PercentTrendCell extends TreeTableCell<OverviewItem, Number> {

    public static <T> void formatTrend(final IndexedCell<T> cell, final OverviewCellStyle category) {
        // Callers must ensure the cell holds a non-null Number, since a null item fails on
        // doubleValue; updateItem checks this before calling.
        Number value = (Number) cell.getItem();

        double doubleValue = value.doubleValue();
        cell.setText(NumberFormats.WHOLE.format(doubleValue) + "%");

        if (doubleValue < 0) {
            cell.setId(category.getSecondaryCssClass());
        } else if (doubleValue > 0) {
            cell.setId(category.getPrimaryCssClass());
        } else {
            cell.setId(null);
        }
    }

    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);

        // With no row item the text is null; an empty or null value on an existing row shows that
        // row's empty text.
        if (empty || item == null || getTableRow().getItem() == null) {
            setText(getTableRow().getItem() == null ? null : getTableRow().getItem().getEmptyText());
            setId(null);
        } else {
            formatTrend(this,  getTableRow().getItem().getCategory());
        }
    }
}
