/*
 * Delegates cell installation to SelectionEventBinder.attach with the cell, handler and column
 * supplier unchanged. It adds no decoration of its own.
 */
package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.MultiLineTableCell;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import java.util.function.Supplier;

/**
 * Hooks the selection handler's mouse handling onto each decorated table cell.
 */
public final class DragSelectionDecorator<S, T> implements CellDecorator<S, T> {

    @Override
    public final void install(
            final MultiLineTableCell tableCell,
            final TableSelection pHandler,
            final Supplier pColumn
    ) {
        SelectionEventBinder.attach(tableCell, pHandler, pColumn);
    }
}
