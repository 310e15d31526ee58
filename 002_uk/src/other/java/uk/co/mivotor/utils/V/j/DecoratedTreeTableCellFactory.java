package uk.co.mivotor.utils.V.j;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * Factory for {@link DecoratedTreeTableCell}s.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public final class DecoratedTreeTableCellFactory<S, T> {

    private final List<CellDecorator<S, T>> decorators;
    private final id117210739<S> context;

    /**
     * Creates a new {@link DecoratedTreeTableCellFactory}.
     *
     * @param decorators the decorators needed to decorate all cells produced by this
     *                   factory
     * @param context the context at the moment of the decoration
     */
    public DecoratedTreeTableCellFactory( final List decorators, final
            id1879221382 context ) {
        // The given list is copied, so addDecorator does not change the caller's list.
        this.decorators = new ArrayList<>();
        this.decorators.addAll( decorators );
        this.context = context;
    }

    /**
     * Adds a decorator to the factory.
     *
     * @param decorator a new decorator for this factory
     */
    public final void addDecorator( final CellDecorator<S, T> decorator ) {
        // Every cell built by this factory shares the same list, so a decorator added here is used
        // in later updates of cells that already exist, but its construction-time decorate never
        // runs for them.
        decorators.add( decorator );
    }

    /**
     * Returns a {@link TreeTableColumn} cell factory that can then be applied to
     * multiple cells. This means that the number of cells is decoupled from the
     * number of cell decorators.
     * The given context is useful for singleton or changing elements like the app config, or the
     * currently selected tab.
     *
     * @return a single tree table cell {@link Callback factory}
     */
    public final Callback<TreeTableColumn<S, T>, TreeTableCell<S, T>> cellFactory() {
        // The column argument is ignored. Each cell gets its column later through the supplier.
        return column -> DecoratedTreeTableCell.create( decorators, context );
    }

}
