/*
 * Cell behaviour that ignores the row item and sets the cell's delta text in the ISSUE status
 * style through DeltaTableCell.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class IssueDetailVisitor<S, T> implements CellBehavior<S, T> {
    @Override
    public void updateItem(S item, IndexedCell<T> cell) {
        DeltaTableCell.setDeltaText(cell, StatusCellStyle.ISSUE);
    }
}
