package uk.co.mivotor.utils.V.j;

import java.util.function.Supplier;

/**
 * Hooks the selection handler's mouse handling onto each decorated table cell.
 */
public final class DragSelectionDecorator<S, T> implements CellDecorator<S, T> {

    /**
     * Install delegates entirely; decorate keeps the default no-op.
     */
    @Override
    public final void install(
            final DecoratedTableCell tableCell,
            final SelectionHandler pHandler,
            final Supplier pColumn
    ) {
        DragSelectionHandlers.install(tableCell, pHandler, pColumn);
    }
}
