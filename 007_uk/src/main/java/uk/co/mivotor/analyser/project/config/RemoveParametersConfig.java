/*
 * Holds a list of parameter names to remove plus a flag for removing every parameter, stored with
 * default Java serialization. Names are trimmed when set and handed out only as a read-only view;
 * the copy constructor builds a new list with the same elements.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * Backend config class storing the parameters to remove
 */
public class RemoveParametersConfig
	implements Serializable
{

	// Constants

	private static final long serialVersionUID = 1L;

	// Properties

	private boolean	mRemoveAllParameters;
	/**
	 * Never reassigned after construction; setRemoveParameters changes its contents in place.
	 */
	private List<String> mRemoveParameters;

	// Construction

	public RemoveParametersConfig()
	{
		super();

		mRemoveAllParameters = false;
		mRemoveParameters = new ArrayList<String>();
	}

	public RemoveParametersConfig( RemoveParametersConfig iCopy )
	{
		super();

		mRemoveParameters = new ArrayList<String>();
		mRemoveParameters.addAll( iCopy.mRemoveParameters );
		mRemoveAllParameters = iCopy.mRemoveAllParameters;

	}

	// Getters and setters

	public final void setRemoveParameters( final List<String> iRemoveParameters )
	{
		mRemoveParameters.clear();
		// Clears first, so the given list replaces the old one rather than adding to it; each
		// value is trimmed, for example " id " is stored as "id". A null element makes trim throw
		// NullPointerException.
		iRemoveParameters.forEach( value -> { mRemoveParameters.add( value.trim() ); } );
	}

	public final List<String> getRemoveParameters()
	{
		// The view is backed by the live list, so later calls to setRemoveParameters show through
		// it.
		return Collections.unmodifiableList( mRemoveParameters );
	}

	public void setRemoveAllParameters( final boolean iRemoveAllParameters )
	{
		mRemoveAllParameters = iRemoveAllParameters;
	}

	public final boolean isRemoveAllParameters()
	{
		return mRemoveAllParameters;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so instances cannot be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	// Standard

	@Override
	public boolean equals( Object o )
	{
		// The type test comes before the identity test; a null argument fails instanceof and
		// returns false.
		if ( !( o instanceof RemoveParametersConfig ) )
			return false;

		if ( this == o )
			return true;

		RemoveParametersConfig that = (RemoveParametersConfig)o;

		// Equal when both lists hold the same names in the same order and the flags match.
		return new EqualsBuilder()
			.append( mRemoveParameters, that.mRemoveParameters )
			.append( mRemoveAllParameters, that.mRemoveAllParameters )
			.isEquals();
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append( "RemoveParametersConfig: " );
		builder.append( "mRemoveAllParameters=" + mRemoveAllParameters );
		builder.append( ", mRemoveParameters=[" );
		// Every name is followed by a comma, so names a and b print as mRemoveParameters=[a,b,].
		mRemoveParameters.forEach( param -> builder.append(  param + "," ) );
		builder.append( "]" );

		return builder.toString();
	}
}
