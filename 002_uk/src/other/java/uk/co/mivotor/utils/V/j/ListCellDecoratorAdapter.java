package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.ListItemCell;
import uk.co.mivotor.utils.V.table.ListCellBinder;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;

/**
 * Decorator for the generic {@link javafx.scene.control.ListCell}, it delegates the decoration of a
 * newly built cell.
 *
 * @param <T> the cell value item type
 */
public final class ListCellDecoratorAdapter<T> implements ListCellBinder<T> {

    @Override
    public final void decorate( final ListItemCell cell, final TableSelection context, final Supplier
        columnSupplier ) {
        // Shares its construction-time delegate with the tree table adapter and passes the list
        // cell as a generic indexed cell.
        id1088717679.id1986286646( (IndexedCell) cell, context, columnSupplier );
    }
}
