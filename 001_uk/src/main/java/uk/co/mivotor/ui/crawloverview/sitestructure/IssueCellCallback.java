/*
 * A cell behaviour that only restyles: each update marks the cell with the issue delta style and
 * ignores the item itself.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class IssueCellCallback<S, T> implements CellBehavior<S, T> {

    /**
     * Nothing is attached here and reset does nothing either, so this behaviour keeps no state on
     * the cell.
     */
    @Override
    public void attach(
            final IndexedCell<T> cell,
            final TableSelection<S> selection,
            final Supplier<TableColumnBase<?, ?>> columnSupplier
    ) {}

    @Override
    public void updateItem(final S item, final IndexedCell<T> cell) {
        DeltaTableCell.setDeltaText(cell, StatusCellStyle.ISSUE);
    }

    @Override
    public void reset(final IndexedCell<T> cell) {}
}
