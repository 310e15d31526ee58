/*
 * Tab configuration that adds an EventsConfig child to the state held by AbstractTabConfig, with a
 * default sort descending by number of events. The copy constructor copies the base part through
 * super and builds a new EventsConfig from the source's. Both constructors then pass that child to
 * addUnwireables through bindChildren.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class ReferersTabConfig
	extends AbstractTabConfig
{
	// Constants

	public final static SortData DEFAULT_SORT = new SortData( SortType.DESCENDING, ColumnProperties.NUM_EVENTS );

	/**
	 * A stream written by this class with a different serialVersionUID fails to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	// Properties

	private final EventsConfig mEventsConfig;

	// Construction

	public ReferersTabConfig()
	{
		super();

		mEventsConfig = new EventsConfig();
		bindChildren();
	}

	public ReferersTabConfig( ReferersTabConfig iCopy )
	{
		super( iCopy );

		mEventsConfig = new EventsConfig( iCopy.mEventsConfig );
		bindChildren();
	}

	// Getters and Setters

	@Override
	public final SortData getDefaultSortData()
	{
		return DEFAULT_SORT;
	}

	public final EventsConfig getEventsConfig()
	{
		return mEventsConfig;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof ReferersTabConfig ) )
			return false;

		ReferersTabConfig that = (ReferersTabConfig)o;

		// Equal only when the base-class state and the events config both match.
		return super.equals( that ) &&
			Objects.equals( mEventsConfig, that.mEventsConfig );
	}

	@Override
	public String toString()
	{
		return "ReferersTabConfig " +
			"[mEventsConfig=" + mEventsConfig +
			super.toString() +
			"]";
	}

	// Helpers

	private void bindChildren()
	{
		addUnwireables( new Unwireable[] { mEventsConfig } );
	}
}
