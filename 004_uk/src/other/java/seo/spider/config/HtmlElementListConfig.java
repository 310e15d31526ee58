/*
 * Keeps a set of element names, filled from JSON items, from a whitespace-separated string, or by
 * Java deserialization. String input passes through splitEntries, which drops tokens that do not
 * fully match entryPattern. Items set through JSON or changed through getItems are not filtered,
 * so validate re-checks every stored item against the same pattern. Subclasses change the split
 * rule, pattern and error text by overriding the three package-private hooks, which the string
 * constructor, setItemsFromString, validate and readObject call.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidHtmlElementItems;

import uk.co.mivotor.utils.ax.id;
import uk.co.mivotor.utils.bc.id850912242;
import uk.co.mivotor.utils.utils.id556384947;

/**
 * The list of html element names.
 */
@ValidHtmlElementItems
public class HtmlElementListConfig implements Serializable
{
	private static final long	serialVersionUID			= 1L;
	/**
	 * Full-match pattern: "-foo_1" passes, while "1a" and "a.b" fail. Trailing whitespace is
	 * accepted, though trimmed split results never carry it.
	 */
	public static final Pattern	NAME_PATTERN			= Pattern.compile( "-?[_a-zA-Z]+[_a-zA-Z0-9-]*\\s*" );

	private static String	description	= "Each entry is one name: letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";
	
	private static final String ITEMS_DESCRIPTION	= "The complete list: it replaces the current one. Names are letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";
	
	@JsonPropertyDescription( ITEMS_DESCRIPTION )
	@JsonProperty( "items" )
	private Set< String >			mSet 			= new HashSet<>();
	
	public HtmlElementListConfig()
	{
		super();
	}
	
	@JsonCreator( mode = JsonCreator.Mode.DISABLED )
	HtmlElementListConfig( String wordsAsString )
	{
		// Calls the overridable splitEntries before any subclass constructor body runs, so
		// overrides must not rely on subclass fields.
		mSet.addAll( splitEntries( wordsAsString ) );
	}
	
	public HtmlElementListConfig( HtmlElementListConfig config )
	{
		mSet = new HashSet<>( config.mSet );
	}
	
	public final void setItemsFromString( String itemsAsString )
	{
		// Clearing first makes this a replace, not a merge; an empty or blank string leaves the
		// set empty.
		clear();
		mSet.addAll( splitEntries( itemsAsString ) );
	}
	
	public final String toItemsString()
	{
		// For example, {"p", "div"} gives "div\np"; passing that back to setItemsFromString
		// restores the same set, in the newline-only subclass as well.
		return mSet.stream()
					.sorted()
					.collect( Collectors.joining( "\n" ) );
	}
	
	public final Set< String > getItems()
	{
		return mSet;
	}
	
	public final id556384947 validate()
	{
		// Despite its name, this holds the full-match predicate; the filter negates it to collect
		// the entries that fail.
		final Predicate< String > invalidItems =  entryPattern().asMatchPredicate();
		final List< String > errorItems = mSet.stream()
												.filter( e -> !invalidItems.test( e ) )
												.sorted()
												.toList();
		// For example, items {"div", "1a", "b c"} yield the message not a valid entry: "1a", "b
		// c". followed by the entry description; with no failures, the no-argument result is
		// returned.
		return errorItems.isEmpty() ? id556384947.id1595569444()
									: id556384947.id( "not a valid entry: \"" + String.join( "\", \"", errorItems )
																		+ "\". " + entryDescription() );
	}

	public final void clear()
	{
		mSet.clear();
	}
	
	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
		{
			return true;
		}
		
		// Because of the getClass comparison, a HtmlElementClassListConfig never equals a plain
		// HtmlElementListConfig holding the same items.
		if( obj == null || getClass() != obj.getClass() )
		{
			return false;
		}
		
		final HtmlElementListConfig config = ( HtmlElementListConfig ) obj;
		
		return new EqualsBuilder()
					.append( mSet, config.mSet )
					.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder( 17, 37 )
					.append( mSet )
					.toHashCode();
	}
	
	@Override
	public String toString()
	{
		return new id850912242( "HtmlElementListConfig", this )
					.id1595569444( "mSet", mSet )
					.toString();
	}

	/** 
	 * Split the string into a list of entries, trimming whitespace and removing empty entries, 
	 * omitting any entries that do not match the {@link #entryPattern()} pattern. 
	 */
	List< String > splitEntries( String wordsAsString )
	{
		// Splits at every space and newline, so "b c" becomes two entries here, unlike in the
		// class-selector subclass.
		return Splitter.on( CharMatcher.anyOf( " \n" ) )
						.trimResults()
						.omitEmptyStrings()
						.splitToList( wordsAsString )
						.stream()
						.filter( entryPattern().asMatchPredicate() )
						.toList();
	}

	/** The pattern to determine entries. */
	Pattern entryPattern()
	{
		return NAME_PATTERN;
	}

	/** The description of valid entry for the validate error. */
	String entryDescription()
	{
		return description;
	}
	
	/**
	 * On load the set member might be missing, in which case the entries are
	 * re-created from the older string member ( mWordsString ).
	 */
	private void readObject( ObjectInputStream objectInputStream ) 
	{
		final id objectInput = new id( objectInputStream );
		
		final Set< String > set = objectInput.id1595569444( "mSet", null );
		
		// A fresh HashSet is built either way, so the deserialized set object is never kept as
		// this config's own.
		mSet = new HashSet<>();
		// Rebuilding from the fallback string goes through splitEntries, so tokens failing the
		// pattern are dropped, and a missing string yields an empty set.
		if ( set == null )
		{
			// No set saved, so re-create the list of elements from the string.
			mSet.addAll( splitEntries( Objects.toString( objectInput.id1595569444( "mWordsString", "" ), "" ) ) );
		}
		else
		{
			mSet.addAll( set );
		}
	}
}
