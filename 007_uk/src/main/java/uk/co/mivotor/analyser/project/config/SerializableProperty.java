/*
 * Wraps a JavaFX SimpleObjectProperty so its value can be Java-serialized even though the property
 * field itself is transient. writeObject stores the current value after the default fields, and
 * readObject rebuilds a new property around it with empty listener sets and listeners enabled.
 * Listeners are kept in this class's own sets as well as on the property, which lets
 * setWired(false) detach them all and setWired(true) attach them again without callers registering
 * them a second time.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

import uk.co.mivotor.ui.javafx.UiChangeListener;

public class SerializableProperty<E extends Serializable>
	implements Unwireable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient because SimpleObjectProperty does not implement Serializable; its value is written
	 * and read by hand in writeObject and readObject.
	 */
	private transient SimpleObjectProperty<E> property = new SimpleObjectProperty<E>();

	/**
	 * Remembers every listener added, attached or not, so enableListeners can attach them again.
	 */
	private transient Set<ChangeListener<? super E>> changeListeners = new HashSet<ChangeListener<? super E>>();
	private transient Set<InvalidationListener> invalidationListeners = new HashSet<InvalidationListener>();

	private transient boolean listenersEnabled = true;

	public SerializableProperty()
	{}

	public SerializableProperty( E value )
	{
		property.set( value );
	}

	public final E get()
	{
		return property.get();
	}

	public final void set( E value )
	{
		property.set( value );
	}

	public final void addChangeListener( ChangeListener<? super E> listener )
	{
	    changeListeners.add( listener );
		// While wiring is off the listener is only remembered; it is attached on the next
		// setWired(true).
		if ( listenersEnabled )
		{
			// JavaFX lets the same listener be added more than once, so removing it first leaves
			// exactly one registration when it is added again.
			property.removeListener( listener );
			property.addListener( listener );
		}
	}

	public final void addInvalidationListener( InvalidationListener listener )
	{
	    invalidationListeners.add( listener );
		if ( listenersEnabled )
		{
			property.removeListener( listener );
			property.addListener( listener );
		}
	}

    public final void removeListener( UiChangeListener listener )
    {
        // Dropping it from the remembered set as well means a later setWired(true) does not attach
        // it again.
        changeListeners.remove( listener );
        property.removeListener( listener );
    }

	@Override
	public final void setWired( boolean wired )
	{
		if ( wired )
			enableListeners();
		else
			disableListeners();
	}

	@Override
	public int hashCode()
	{
		// Always throws, so instances cannot be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals( Object obj )
	{
		boolean eq = false;

		if ( this == obj )
			eq = true;
		else if ( obj instanceof SerializableProperty )
			eq = Objects.equals( property.get(), ( (SerializableProperty<?>)obj ).property.get() );

		return eq;
	}

	@Override
	public String toString()
	{
		return property.get().toString();
	}

	// Helpers

	private void enableListeners()
	{
        listenersEnabled = true;

		// Removing every remembered listener before adding it back leaves each attached once, even
		// when this runs while already enabled.
		changeListeners.forEach( listener -> property.removeListener( listener ) );
		invalidationListeners.forEach( listener -> property.removeListener( listener ) );

		changeListeners.forEach( listener -> property.addListener( listener ) );
		invalidationListeners.forEach( listener -> property.addListener( listener ) );
	}

	private void disableListeners()
	{
		listenersEnabled = false;

		// The sets are left untouched so that enableListeners can restore the same listeners.
		changeListeners.forEach( listener -> property.removeListener( listener ) );
		invalidationListeners.forEach( listener -> property.removeListener( listener ) );
	}

	// Called by the runtime during deserialization to recreate the transient property
	@SuppressWarnings( "unchecked" )
	private void readObject( ObjectInputStream in )
	{
	    try
        {
	        // Must come first, matching writeObject, which wrote the default fields before the
	        // value.
	        in.defaultReadObject();
            // Deserialization runs no field initializers for this class, so every transient field
            // is recreated here; without this, property and both sets would be null.
            property = new SimpleObjectProperty<E>( (E)in.readObject() );
            changeListeners = new HashSet<>();
            invalidationListeners = new HashSet<>();
            listenersEnabled = true;
        }
        catch ( Throwable e )
        {
            throw sneakyThrow( e );
        }
	}

	// Used for serialisation
	private void writeObject( ObjectOutputStream oos )
	{
	    try
        {
            oos.defaultWriteObject();
            // The type bound requires the value's class to be Serializable; a null value is
            // written as null and read back as null.
            oos.writeObject( property.get() );
        }
        catch ( Throwable e )
        {
            throw sneakyThrow( e );
        }
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast is erased at run time, so the original throwable is rethrown unchanged without
		// needing a throws clause.
		throw (T)thrown;
	}
}
