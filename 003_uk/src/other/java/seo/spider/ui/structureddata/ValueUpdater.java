/*
 * Tree-table cell decorator for any row type that delegates rendering of the cell's string value
 * to MultiLineTreeTableCell.updateCell.
 */
package seo.spider.ui.structureddata;

import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

final class ValueUpdater<T> implements TreeCellDecorator<T, String> {

    @Override
    public void decorate(final MultiLineTreeTableCell<T, String> cell) {
        MultiLineTreeTableCell.updateCell(cell);
    }
}
