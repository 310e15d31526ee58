/*
 * List cell binder that adds no behaviour of its own: each bind call is passed unchanged to
 * CellEventBinder.bindCell.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class ListCellStyler<T> implements ListCellBinder<T> {

    @Override
    public void bindCell(final ListItemCell cell,
                         final TableSelection handler,
                         final Supplier col) {
        CellEventBinder.bindCell(cell, handler, col);
    }
}
