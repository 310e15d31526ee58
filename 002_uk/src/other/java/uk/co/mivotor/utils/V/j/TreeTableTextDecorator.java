package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import javafx.scene.control.TreeTableCell;
import javafx.util.Callback;

/**
 * Decorator for the {@link javafx.scene.control.TreeTableCell} that set the text for the current cell.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public final class TreeTableTextDecorator<S, T> implements CellDecorator<S, T> {

    private final Callback<T, String> textProvider;

    /**
     * Create a new instance of {@link TreeTableTextDecorator} with the given
     * {@code textProvider}.
     *
     * @param textProvider the provider of the text to show inside the table cell
     */
    public TreeTableTextDecorator( final Callback<T, String> textProvider ) {
        this.textProvider = textProvider;
    }

    /**
     * The provider's result replaces the default toString text before line breaks are collapsed.
     */
    @Override
    public final void decorate( final MultiLineTreeTableCell cell ) {
        ( (TreeTableCell) cell ).setText( textProvider.call( (T) ( (TreeTableCell) cell ).getItem() ) );
    }
}
