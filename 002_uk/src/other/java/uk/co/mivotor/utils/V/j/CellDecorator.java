package uk.co.mivotor.utils.V.j;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Allows for the decoration of a decorated table cell.
 *
 * @param <S>
 * @param <T>
 */
public interface CellDecorator<S, T> {

    /**
     * Decorates the given cell.
     */
    default void decorate(final DecoratedTableCell pCell) {
    }

    /**
     * Installs additional logic onto the decorated table cell e.g. mouse events.
     */
    default void install(
            final DecoratedTableCell pTableCell,
            final SelectionHandler pSelectionHandlerCb,
            final Supplier pColumn
    ) {
    }

    /**
     * Updates the specified {@code cell} adding any decoration needed.
     * <p>
     * This method does nothing by default.
     *
     * @param cell the cell to decorate
     */
    default void decorate( DecoratedTreeTableCell cell ) {
    }

    /**
     * Updates the specified {@code cell} adding any decoration needed.
     * The given context is useful for singleton or changing elements like the app config, or the
     * currently selected tab.
     * <p>
     * This method does nothing by default.
     *
     * @param cell the cell to decorate
     * @param context the context at the moment of the decoration
     * @param columnSupplier supplier to retrieve the table column once the cell is fully built (this
     * method
     *                       is invoked while the cell is built)
     */
    default void decorate( DecoratedTreeTableCell cell, TableSelection context, Supplier columnSupplier ) {
    }

}
