package uk.co.mivotor.utils.e.b;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.Glyph;

/**
 * A tree cell showing a settings page's name, with an error icon while
 * the page is invalid.
 */
final class PageTreeCell extends TreeCell<SettingsPage>
{
    private static final PseudoClass MODIFIED_PSEUDO_CLASS =
            PseudoClass.getPseudoClass( "modified" );
    private BooleanExpression modified =
            new SimpleBooleanProperty( true );
    private ChangeListener<Boolean> modifiedListener;

    /**
     * A new box is built every time, so a state change replaces the whole graphic.
     */
    private void updateGraphic( SettingsPage item, boolean isValid )
    {
        // Wrap graphic in an HBox.
        final HBox box = new HBox( 4.0 );
        box.setPadding( new Insets( 5 ) );
        box.setAlignment( Pos.BASELINE_LEFT );

        if( item.getIcon() != null )
        {
            box.getChildren().add( item.getIcon() );
        }

        box.getChildren().add( new Label( item.id1986286646() ) );

        // Add error icon?
        if( !isValid )
        {
            // The error icon is pushed to the right by a spacer that grows.
            final Glyph icon = uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                    uk.co.mivotor.utils.V.e.id185793919.EXCLAMATION_CIRCLE );
            icon.getStyleClass().addAll( "validation-glyph",
                    "error" );

            box.getChildren().addAll(
                    uk.co.mivotor.utils.V.g.b.id185793919
                            .id1986286646( Priority.ALWAYS ),
                    icon );
        }

        setGraphic( box );
    }

    @Override
    protected final void updateItem( SettingsPage item,
            boolean empty )
    {
        super.updateItem( item, empty );

        if( modifiedListener != null )
        {
            modified.removeListener( modifiedListener );
            modifiedListener = null;
        }

        if( empty || item == null )
        {
            setText( null );
            setGraphic( null );
            setId( null );
            // Clear the modified pseudo class.
            pseudoClassStateChanged( MODIFIED_PSEUDO_CLASS, false );
        }
        else
        {
            // Cells are reused, so the listener from the earlier item is removed above
            // before a new one is added.
            modified = item.enabledProperty();
            updateGraphic( item, modified.get() );

            modifiedListener =
                    ( observable, oldValue, newValue ) ->
                    {
                        // Update graphic with the new state.
                        if( getId() != null )
                        {
                            updateGraphic( item, newValue );
                        }
                    };
            modified.addListener( modifiedListener );

            setText( null );
            // Use the display name as the cell id.
            setId( item.getDisplayName() );
        }
    }
}
