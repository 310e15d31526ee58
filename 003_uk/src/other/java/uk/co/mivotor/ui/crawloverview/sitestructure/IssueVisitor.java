/*
 * Cell behaviour that ignores the row item and styles the cell as a percentage change in the ISSUE
 * status style.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class IssueVisitor<S, T> implements CellBehavior<S, T> {
    @Override
    public void updateItem(S item, IndexedCell<T> cell) {
        PercentageChangeCell.styleCell(cell, StatusCellStyle.ISSUE);
    }

}
