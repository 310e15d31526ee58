package uk.co.mivotor.utils.V.j;

import java.util.function.Supplier;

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
}
