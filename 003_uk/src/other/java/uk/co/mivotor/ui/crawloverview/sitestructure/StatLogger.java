/*
 * A cell behaviour that, on every item update, sets the cell's delta text using the STAT status
 * style, whatever the item is.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class StatLogger<S, T> implements CellBehavior<S, T> {
    @Override
    public final void updateItem(S item, IndexedCell<T> cell) {
        DeltaTableCell.setDeltaText(cell, StatusCellStyle.STAT);
    }
}
