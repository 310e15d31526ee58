package uk.co.mivotor.utils.V.j;

import javafx.scene.control.TableCell;
import javafx.util.Callback;

/**
 * Decorator for the {@link TableCell} that set the text for the current cell.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public final class TableTextDecorator<S, T> implements id1432038781<S, T> {

    private final Callback<T, String> textProvider;

    /**
     * Create a new instance of {@link TableTextDecorator} with the given
     * {@code textProvider}.
     *
     * @param textProvider the provider of the text to show inside the table cell
     */
    public TableTextDecorator( final Callback<T, String> textProvider ) {
        this.textProvider = textProvider;
    }

    /**
     * The provider is called with the raw item, which may be null, and whatever it returns
     * replaces the text directly.
     */
    @Override
    public final void id1986286646( final id1491090013
        tableCell ) {
        ( (TableCell) tableCell ).setText( textProvider.call( (T) ( (TableCell) tableCell ).getItem() ) );
    }
}
