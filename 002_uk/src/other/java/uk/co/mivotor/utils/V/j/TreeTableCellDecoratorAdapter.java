package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import java.util.function.Supplier;

/**
 * Decorator for the generic {@link javafx.scene.control.TreeTableCell}, it delegates the decoration of a
 * newly built cell.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public final class TreeTableCellDecoratorAdapter<S, T> implements CellDecorator<S, T> {

    @Override
    public final void decorate( final MultiLineTreeTableCell cell, final TableSelection context, final Supplier
        columnSupplier ) {
        // Hands the newly built cell, its context and the column supplier to a shared routine,
        // once, at construction time.
        id1088717679.id1986286646( cell, context, columnSupplier );
    }

}
