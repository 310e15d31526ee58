package uk.co.mivotor.utils.V.j;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

/**
 * Factory for {@link DecoratedListCell}s.
 *
 * @param <T> the cell value item type
 */
public final class DecoratedListCellFactory<T> {

    private final List<ListCellDecorator<T>> decorators;
    private final id117210739<T> context;

    /**
     * Creates a new {@link DecoratedListCellFactory}.
     *
     * @param decorators the decorators needed to decorate all cells produced by this
     *                   factory
     * @param context the context at the moment of the decoration
     */
    public DecoratedListCellFactory( final List decorators, final
            id995128248 context ) {
        // The given list is copied, so later changes to the caller's list do not reach this
        // factory.
        this.decorators = new ArrayList<>();
        this.decorators.addAll( decorators );
        this.context = context;
    }

    /**
     * Returns a {@link ListView} cell factory that can then be applied to
     * multiple cells. The given context is useful for singleton or changing elements like the app
     * config, or the
     * currently selected tab.
     *
     * @return a single list cell {@link Callback factory}
     */
    public final Callback<ListView<T>, ListCell<T>> cellFactory() {
        // Every cell receives the same decorator list and context. The ListView argument is
        // ignored.
        return view -> DecoratedListCell.create( decorators, context );
    }

}
