package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.bg.selection.TableSelection;
import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.TreeTableCell;

/**
 * A {@link TreeTableCell} that decorates each
 * {@link #updateItem(Object, boolean) updated item} with a set of general
 * {@link CellDecorator decorators}.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public final class DecoratedTreeTableCell<S, T> extends TreeTableCell<S, T> {

    /**
     * Any line break becomes a space, so multi-line values show on one line.
     */
    private static final Pattern LINE_BREAK = Pattern.compile( "\\R" );

    private final List<CellDecorator<S, T>> decorators;

    /**
     * Create a {@link DecoratedTreeTableCell} with the specified {@code decorators},
     * to decorate {@link #updateItem(Object, boolean) updateItem}.
     *
     * @param decorators the decorators to decorate {@code updateItem}
     * @param context the context at the moment of the decoration
     */
    private DecoratedTreeTableCell( final List<CellDecorator<S, T>> decorators, final TableSelection<S>
        context ) {
        this.decorators = decorators;
        // The column is passed through a supplier because getTableColumn is not yet set while the
        // cell is being built.
        decorators.forEach( decorator -> decorator.decorate( this, context, this::getTableColumn ) );
    }

    /**
     * Create a {@link DecoratedTreeTableCell} with the specified {@code decorators},
     * to decorate {@link #updateItem(Object, boolean) updateItem}.
     *
     * @param decorators the decorators to decorate {@code updateItem}
     * @return a new instance of {@link DecoratedTreeTableCell}
     * @param context the context at the moment of the decoration
     * @param <S>        the row item type
     * @param <T>        the cell value item type
     */
    public static <S, T> DecoratedTreeTableCell<S, T> create( final List<CellDecorator<S, T>>
                                                                  decorators, final TableSelection<S> context ) {
        return new DecoratedTreeTableCell<>( decorators, context );
    }

    @Override
    protected final void updateItem( final T item, final boolean empty ) {

        super.updateItem( item, empty );

        // Empty or null items clear the text and graphic so that reused cells drop stale content.
        // Decorators run only for real items.
        if ( item != null && !empty ) {
            setText( item.toString() );
            // Decorators run in insertion order after the default text is set, and each one can
            // override the output of the previous ones.
            decorators.forEach( decorator -> decorator.decorate( this ) );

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
