/*
 * Keeps the sort order and search text for a referers details table, each held in a
 * SerializableProperty, which accepts listeners and can turn them off through setWired. A new
 * instance starts with an ascending sort on the referer column and empty search text. The copy
 * constructor copies the current values into its own fresh properties, and both constructors pass
 * the two properties to addUnwireables through bindChildren.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class ReferersConfig
	extends AbstractDetailsTabConfig
{
	// Constants

	public final static SortData DEFAULT_SORT = new SortData( SortType.ASCENDING, ColumnProperties.REFERER );

	private static final long serialVersionUID = 1L;

	// Properties

	private SerializableProperty<SortData> mSortData = new SerializableProperty<>();

	private SerializableProperty<String> mSearchText = new SerializableProperty<>();

	// Construction

	public ReferersConfig()
	{
		super();
		mSortData.set( DEFAULT_SORT );
		mSearchText.set( "" );
		bindChildren();
	}

	public ReferersConfig( ReferersConfig iConfig )
	{
		super();
		// Copies values, not property objects, so listeners attached to the source's properties
		// are not carried over.
		mSortData.set( iConfig.mSortData.get() );
		mSearchText.set( iConfig.mSearchText.get() );
		bindChildren();
	}

	// Getters and Setters

	@Override
	public final SortData getSortData()
	{
		return mSortData.get();
	}

	@Override
	public final SortData getDefaultSortData()
	{
		// Always the ascending referer sort, whatever getSortData currently returns.
		return DEFAULT_SORT;
	}

	public final void setSortData( SortData sortData )
	{
		mSortData.set( sortData );
	}

	@Override
	public final String getSearchText()
	{
		return mSearchText.get();
	}

	@Override
	public final void setSearchText( String searchText )
	{
		mSearchText.set( searchText );
	}

	public final SerializableProperty<SortData> getSortDataProperty()
	{
		return mSortData;
	}

	public final SerializableProperty<String> getSearchTextProperty()
	{
		return mSearchText;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so instances cannot be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof ReferersConfig ) )
			return false;

		ReferersConfig that = (ReferersConfig)o;

		// SerializableProperty.equals compares the held values, so this compares the current sort
		// and search text.
		return
			Objects.equals( mSortData, that.mSortData ) &&
			Objects.equals( mSearchText, that.mSearchText );
	}

	@Override
	public String toString()
	{
		return "ResponseCodesReferersConfig [mSortData=" + mSortData.get() +
			", mSearchText=" + mSearchText.get() + "]";
	}

	// Helpers

	private void bindChildren()
	{
		// Runs last in both constructors, after the properties hold their values.
		addUnwireables( mSortData, mSearchText );
	}
}
