/*
 * Configuration for the response codes tab: on top of AbstractTabConfig it owns a filter, a URL
 * comparison type, a table view type, a tree expand level, a referers sub-config and an events
 * sub-config. The default constructor picks comparison against the log file, LIST view and expand
 * level 2, and builds default children. The copy constructor rebuilds every child and property
 * from the source's current values. Both constructors end with bindChildren, which passes all six
 * members to addUnwireables, and equals requires the base state and all six to match.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.utils.utils.SortType;

public class ResponseCodesTabConfig
	extends AbstractTabConfig
{
	// Constants

	private static final long serialVersionUID = 2L;

	/**
	 * The default sort, returned by getDefaultSortData.
	 */
	private static final SortData DEFAULT_SORT = new SortData( SortType.DESCENDING, ColumnProperties.URL );

	/**
	 * Public so other code can use the same default table view type that the default constructor
	 * sets.
	 */
	public static final TableViewType DEFAULT_TABLE_VIEW_TYPE = TableViewType.LIST;

	// Properties

	private final ResponseCodesFilterData mResponseCodesFilterData;

	/**
	 * Wrapped in a SerializableProperty so listeners can be attached through
	 * getUrlDataComparisonTypeProperty and switched with setWired.
	 */
	private SerializableProperty<UrlDataComparisonType> mUrlDataComparisonType = new SerializableProperty<>();

	private SerializableProperty<TableViewType> mTableViewType = new SerializableProperty<>();

	private SerializableProperty<Integer> mTreeExpandLevel = new SerializableProperty<>();

	private final ReferersConfig mReferersConfig;

	private final EventsConfig mEventsConfig;

	// Construction

	public ResponseCodesTabConfig()
	{
		super();

		mResponseCodesFilterData = new ResponseCodesFilterData();

		mUrlDataComparisonType.set( UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE );
		mTableViewType.set( DEFAULT_TABLE_VIEW_TYPE );
		// The starting expand level; nothing in this class limits the range of values later set
		// through the property.
		mTreeExpandLevel.set( 2 );
		mReferersConfig = new ReferersConfig();
		mEventsConfig = new EventsConfig();

		bindChildren();
	}

	public ResponseCodesTabConfig( ResponseCodesTabConfig iCopy )
	{
		// The base-class state is copied first, before this class's own members.
		super( iCopy );

		mResponseCodesFilterData = new ResponseCodesFilterData( iCopy.mResponseCodesFilterData );
		// New properties hold the source's current values and replace the ones made by the field
		// initializers; listeners on the source's properties are not copied.
		mUrlDataComparisonType = new SerializableProperty<>( iCopy.mUrlDataComparisonType.get() );
		mTableViewType = new SerializableProperty<>( iCopy.mTableViewType.get() );
		mTreeExpandLevel = new SerializableProperty<>( iCopy.mTreeExpandLevel.get() );
		// Each sub-config is built through its copy constructor, so the copy shares no child
		// objects with the source.
		mReferersConfig = new ReferersConfig( iCopy.mReferersConfig );
		mEventsConfig = new EventsConfig( iCopy.mEventsConfig );

		bindChildren();
	}

	// Getters and setters

	@Override
	public final SortData getDefaultSortData()
	{
		return DEFAULT_SORT;
	}

	public final ResponseCodesFilterData getResponseCodesFilterData()
	{
		// Returns the live filter object, so changes made through it alter this config.
		return mResponseCodesFilterData;
	}

	public final UrlDataComparisonType getUrlDataComparisonType()
	{
		return mUrlDataComparisonType.get();
	}

	public final void setUrlDataComparisonType( UrlDataComparisonType iUrlDataComparisonType )
	{
		mUrlDataComparisonType.set( iUrlDataComparisonType );
	}

	public final ReferersConfig getReferersConfig()
	{
		return mReferersConfig;
	}

	public final EventsConfig getEventsConfig()
	{
		return mEventsConfig;
	}

	public final SerializableProperty<UrlDataComparisonType> getUrlDataComparisonTypeProperty()
	{
		return mUrlDataComparisonType;
	}

	public final SerializableProperty<TableViewType> getTableViewTypeProperty()
	{
		return mTableViewType;
	}

	public final SerializableProperty<Integer> getTreeExpandLevelProperty()
	{
		return mTreeExpandLevel;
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
		if ( !( o instanceof ResponseCodesTabConfig ) )
			return false;

		ResponseCodesTabConfig that = (ResponseCodesTabConfig)o;

		// Property members are compared by held value; the filter and sub-configs use their own
		// equals.
		return super.equals( that ) &&
			Objects.equals( mResponseCodesFilterData, that.mResponseCodesFilterData ) &&
			Objects.equals( mUrlDataComparisonType, that.mUrlDataComparisonType ) &&
			Objects.equals( mTableViewType, that.mTableViewType ) &&
			Objects.equals( mTreeExpandLevel, that.mTreeExpandLevel ) &&
			Objects.equals( mReferersConfig, that.mReferersConfig ) &&
			Objects.equals( mEventsConfig, that.mEventsConfig );
	}

	@Override
	public String toString()
	{
		return "ResponseCodesFilterConfig " +
			"[mResponseCodesFilterData=" + mResponseCodesFilterData +
			", mUrlDataComparisonType=" + mUrlDataComparisonType.get() +
			", mTableViewType=" + mTableViewType.get() +
            ", mTreeExpandLevel=" + mTreeExpandLevel.get() +
			", mReferesConfig=" + mReferersConfig +
			", mEventsConfig=" + mEventsConfig +
			super.toString() +
			"]";
	}

	// Helpers

	private void bindChildren()
	{
		// Called only after every member holds its final object, in both constructors.
		addUnwireables(
			mResponseCodesFilterData,
			mUrlDataComparisonType,
			mTableViewType,
			mTreeExpandLevel,
			mReferersConfig,
			mEventsConfig
		);
	}
}
