package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.ListCellBinder;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.ListCell;

/**
 * A {@link ListCell} that is decorated on creation with a set of
 * {@link ListCellDecorator decorators}.
 *
 * @param <T> the cell value item type
 */
public final class DecoratedListCell<T> extends ListCell<T> {

    /**
     * \R matches any line break, including \r\n as a single break. Each match becomes one space so
     * the text stays on one line.
     */
    private static final Pattern LINE_BREAK = Pattern.compile( "\\R" );

    private final List<ListCellBinder<T>> decorators;

    /**
     * Create a {@link DecoratedListCell} with the specified {@code decorators}.
     *
     * @param decorators the decorators to decorate this cell
     * @param context the context at the moment of the decoration
     */
    private DecoratedListCell( final List<ListCellBinder<T>> decorators, final TableSelection<T>
        context ) {
        this.decorators = decorators;
        // Decorators run once, in list order, when the cell is created. List cells have no column,
        // so the supplier always returns null.
        decorators.forEach( decorator -> decorator.decorate( this, context, () -> null ) );
    }

    /**
     * Create a {@link DecoratedListCell} with the specified {@code decorators}.
     *
     * @param decorators the decorators to decorate this cell
     * @return a new instance of {@link DecoratedListCell}
     * @param context the context at the moment of the decoration
     * @param <T>        the cell value item type
     */
    public static <T> DecoratedListCell<T> create( final List<ListCellBinder<T>> decorators,
                                                  final TableSelection<T> context ) {
        return new DecoratedListCell<>( decorators, context );
    }

    @Override
    protected final void updateItem( final T item, final boolean empty ) {

        super.updateItem( item, empty );

        // A reused cell can receive null or an empty flag. Clearing both the text and the graphic
        // stops old content from showing.
        if ( item != null && !empty ) {
            setText( item.toString() );
            // This lambda does nothing, so list decorators affect only creation and not updates.
            decorators.forEach( decorator -> { } );

            // The null check still matters, because the text may change before this point.
            if ( getText() != null ) {
                final String newText = LINE_BREAK.matcher( getText() ).replaceAll( " " );
                setText( newText );
            }
        } else {
            setText( null );
            setGraphic( null );
        }

    }
}
