/*
 * Narrows the element list to compound CSS class selectors: splitEntries breaks input only at
 * newlines, so a line such as "btn primary" stays one entry. entryPattern and entryDescription
 * supply the pattern and error text used by the parent's validate.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The list of html elements to find using a CSS class selector.
 */
public class HtmlElementClassListConfig extends HtmlElementListConfig
{
	private static final long	serialVersionUID			= 5564906487118499702L;
	/**
	 * The single-name pattern, repeated with spaces allowed between names: "btn  primary" matches,
	 * while "2col" and "btn.primary" do not.
	 */
	public static final Pattern	COMPOUND_CLASS_PATTERN		= Pattern.compile( "(-?[_a-zA-Z]+[_a-zA-Z0-9-]*\\s*)+" );

	private static String	description	= "Each entry is one or more names separated by spaces - a compound class selector - each name letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";
	
	HtmlElementClassListConfig()
	{
		super();
	}

	@JsonCreator( mode = JsonCreator.Mode.DISABLED )
	HtmlElementClassListConfig( String wordsAsString )
	{
		// The parent constructor calls the overridden splitEntries, so string input is split on
		// newlines from construction on.
		super( wordsAsString );
	}

	public HtmlElementClassListConfig( HtmlElementListConfig config )
	{
		super( config );
	}
	
	@Override
	final List< String > splitEntries( String wordsAsString )
	{
		return Splitter.on( CharMatcher.is( '\n' ) )
						.trimResults()
						.omitEmptyStrings()
						.splitToList( wordsAsString )
						.stream()
						.filter( COMPOUND_CLASS_PATTERN.asMatchPredicate() )
						.toList();
	}

	@Override
	final Pattern entryPattern()
	{
		return COMPOUND_CLASS_PATTERN;
	}

	@Override
	final String entryDescription()
	{
		return description;
	}
}
