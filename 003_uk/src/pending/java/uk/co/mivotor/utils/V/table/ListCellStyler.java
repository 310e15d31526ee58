package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;

/**
 * List cell binder that hands binding over to CellEventBinder.
 */
public final class ListCellStyler<T> implements ListCellBinder<T> {

    @Override
    public void bindCell(final ListItemCell cell,
                         final CellSelectionHandler handler,
                         final Supplier col) {
        CellEventBinder.bindCell(cell, handler, col);
    }
}
