/*
 * Holds the ordered list of custom searches for a crawl. New searches get defaults from
 * CustomSearchInfo's id constructor, and copies are made search by search. sameSearches() compares
 * definitions while ignoring names, whereas equals() and hashCode() include them. The MAX_SEARCHES
 * cap is checked by the @Size constraint and by addSearch(), and readObject() restores the list by
 * field name.
 */
package seo.spider.config.custom.search;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.UniqueSearchNames;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.ListUtils;

@UniqueSearchNames
@JsonClassDescription( "Custom search: text or regex searches over each internal HTML or PDF page that returns 200, run as it is crawled, so changing them does not re-search pages already crawled. Each search becomes a filter and a column named after it. The list is replaced wholesale, so send every search you want to keep." )
public class SpiderCustomSearchConfig implements Serializable, Iterable<CustomSearchInfo>
{

	private static final long serialVersionUID = 1L;

	private static final int MAX_SEARCHES = 100;
	private static String DESCRIPTION = "Custom search: text or regex searches over each internal HTML or PDF page that returns 200, run as it is crawled, so changing them does not re-search pages already crawled. Each search becomes a filter and a column named after it. The list is replaced wholesale, so send every search you want to keep.";

	@Size( max=MAX_SEARCHES )
	@JsonProperty( "searches" )
	private List<@Valid CustomSearchInfo> mSearches = new ArrayList<>();

	public SpiderCustomSearchConfig()
	{

	}

	public SpiderCustomSearchConfig( final SpiderCustomSearchConfig pOther )
	{
		// Deep copy: each search goes through CustomSearchInfo's copy constructor, so edits to
		// this copy do not reach pOther's searches.
		pOther.mSearches.forEach( s -> this.mSearches.add( new CustomSearchInfo( s ) ) );
	}

	public final void addSearch()
	{
		// At the cap the call does nothing and raises no error. Otherwise the id is the current
		// size plus one, so with 2 searches the new one gets id 3 and its name from that; after
		// clear() ids start again at 1.
		if ( this.mSearches.size() < MAX_SEARCHES )
		{
			this.mSearches.add( new CustomSearchInfo( this.mSearches.size() + 1 ) );
		}
	}

	public final void clear()
	{
		this.mSearches.clear();
	}

	public final int getSearchCount()
	{
		return this.mSearches.size();
	}

	public final CustomSearchInfo getSearch( final int pIndex )
	{
		return this.mSearches.get( pIndex );
	}

	public final boolean sameSearches( final SpiderCustomSearchConfig pOther )
	{
		// Identity short-circuits, and a null pOther fails the instanceof test and gives false.
		// The lists are compared by ListUtils.areEqual with equalsIgnoringName() as the element
		// test, so renaming a search does not count as a change.
		boolean result = this == pOther;
		if ( !result && pOther instanceof final SpiderCustomSearchConfig that )
		{
			result = ListUtils.areEqual( this.mSearches, that.mSearches, CustomSearchInfo::equalsIgnoringName );
		}
		return result;
	}

	public final Iterator<CustomSearchInfo> iterator()
	{
		return this.mSearches.iterator();
	}

	/**
	 * Returns the live list, not a copy; additions made through it bypass the MAX_SEARCHES check
	 * in addSearch().
	 */
	public final List<CustomSearchInfo> getSearches()
	{
		return this.mSearches;
	}

	@Override
	public boolean equals( final Object pObj )
	{
		if ( this == pObj )
		{
			return true;
		}
		if ( pObj == null || getClass() != pObj.getClass() )
		{
			return false;
		}
		final SpiderCustomSearchConfig peer = ( SpiderCustomSearchConfig ) pObj;
		return new EqualsBuilder()
				.append( this.mSearches, peer.mSearches )
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder( 17, 37 )
				.append( this.mSearches )
				.toHashCode();
	}

	@Override
	public String toString()
	{
		final StringBuilder searches = new StringBuilder();
		// Puts each search on its own line after its index, e.g. "[0] " followed by that search's
		// toString().
		for ( int i = 0; i < this.mSearches.size(); i++ )
		{
			searches.append( System.getProperty( "line.separator" ) );
			searches.append( "[" ).append( i ).append( "] " );
			searches.append( this.mSearches.get( i ) );
		}
		return new PrefixedToStringBuilder( SpiderCustomSearchConfig.class.getSimpleName(), this )
				.append( "mSearches", searches.toString() )
				.toString();
	}

	// Restores the searches by field name
	private void readObject( final ObjectInputStream pStream )
	{
		// Reads mSearches by field name rather than through default deserialization. It yields
		// an empty list when the stream has no such field.
		final ObjectFieldReader reader = new ObjectFieldReader( pStream );
		this.mSearches = ( List<CustomSearchInfo> ) reader.getObject( "mSearches", new ArrayList<CustomSearchInfo>() );
	}
}
