package uk.co.mivotor.ui.crawloverview;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeTableCell;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Tree table cell showing a percentage change, styled by its sign.
 */
public final class PercentageChangeCell extends TreeTableCell<OverviewRow, Number> {
    public static <T> void styleCell(IndexedCell<T> cell, StatusCellStyle cellStyle) {

        // This assumes a non-null Number item; updateItem only calls it after checking for null.
        final double value = ((Number) cell.getItem()).doubleValue();
        cell.setText(NumberFormat.TWO_DEC_PERCENTAGE.format(value) + "%");
        // A fall shows the stat style and a rise the issue style; zero gets no id, which clears
        // any style left from reuse of the cell.
        if (value < 0) {
            cell.setId(cellStyle.getStatClass());
        } else if (value > 0) {
            cell.setId(cellStyle.getIssueClass());
        } else {
            cell.setId(null);
        }
    }

    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null && getTableRow().getItem() != null) {
            styleCell(this, getTableRow().getItem().getStatType());
        } else {
            // No value: show the row's placeholder text, or nothing if there is no row item
            setText(getTableRow().getItem() != null ? getTableRow().getItem().getNoValueText() : null);
            setId(null);
        }
    }
}
