package uk.co.mivotor.utils.e.b;

import java.util.HashSet;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;

import uk.co.mivotor.utils.V.a.id558649308;

/**
 * A page using bound controls, with validation capabilities.
 */
public abstract class BoundPage extends AbstractPage
        implements FieldBinder
{
    /** Tracks validity conditions, if present, setting {@link #valid}. */
    protected final ObservableSet<BooleanExpression> validityConditions =
            FXCollections.observableSet( new HashSet<>() );

    /** Tracks the validity state. */
    private final BooleanProperty valid = new SimpleBooleanProperty(
            true );

    protected BoundPage( String summary )
    {
        super( summary );

        // Called before the listener is added so that valid starts at true with no conditions.
        updateValid();

        // Update validity property based off of any collection change.
        validityConditions
                .addListener( ( SetChangeListener.Change<? extends BooleanExpression> change )
                        -> updateValid() );
    }

    @Override
    public BooleanExpression enabledProperty()
    {
        return valid;
    }

    @Override
    public final <T> void bind(
            id558649308<T> field,
            uk.co.mivotor.utils.V.id1491090013<T> validator )
    {
        field.id1986286646( validator );

        // Track the field's validity.
        validityConditions.add( field.id142006137() );
    }

    @Override
    public final void unbind(
            id558649308<?> field )
    {
        // Remove the binding of the field.
        field.id1986286646();
        // Stop tracking the field's validity.
        validityConditions.remove( field.id142006137() );
    }

    private void updateValid()
    {
        // Unbinding first lets valid be rebound, and valid goes back to true when the set becomes
        // empty.
        valid.unbind();

        if( validityConditions.isEmpty() )
        {
            valid.set( true );
        }
        else
        {
            // Valid only while all conditions hold.
            validityConditions.stream()
                    .reduce( BooleanExpression::and )
                    .ifPresent( valid::bind );
        }
    }
}
