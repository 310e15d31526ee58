/*
 * Holds one custom search and runs it against a page. countMatches() first checks the page's
 * content type against the scope. It then cuts the page down to the scoped text: the scope's
 * extractor runs, then XPath selection or content-area text for those two scopes. That text goes
 * to the data type's counter, and for DOES_NOT_CONTAIN the count is folded into 1 or 0. matches()
 * reuses the content-type test, validate() checks the query and xPath, and equality comes as
 * equals() over every field or equalsIgnoringName() over the search definition only.
 */
package seo.spider.config.custom.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ContentConfig;
import seo.spider.config.CrawlerMode;
import seo.spider.config.ValidationResult;
import seo.spider.config.json.schema_validators.ValidCustomSearchInfo;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.CustomSearchAnalysis;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.xpath.CustomExtractionValidator;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Settings of one custom search. The name only labels the search. The query, data type, scope,
 * xPath, case flag and mode decide what countMatches() returns.
 */
@ValidCustomSearchInfo
public class CustomSearchInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final String QUERY_DESCRIPTION = "A REGEX is Java syntax with DOTALL, case-sensitive unless it uses (?i). An empty query disables the search.";
	private static final String SCOPE_DESCRIPTION = "HTML: the page source. PAGE_TEXT: visible <body> text, so not <title>, and the only scope that also searches PDFs. PAGE_TEXT_NO_ANCHORS: that minus link text. HTML_HEAD, HTML_BODY: that element's HTML. XPATH: the HTML of the nodes xPath selects. CONTENT_AREA: visible text of the content area set in contentConfig.";
	private static final String XPATH_DESCRIPTION = "Used only when scope is XPATH.";
	private static final String CASE_SENSITIVE_DESCRIPTION = "TEXT only: false or absent matches case-insensitively.";

	/**
	 * Label only; equalsIgnoringName() leaves it out, while equals() and hashCode() include it.
	 */
	@NotBlank
	@JsonProperty( "name" )
	private String mName;

	@NotNull
	@JsonProperty( "mode" )
	private SearchMode mMode;

	@NotNull
	@JsonProperty( "dataType" )
	private SearchDataType mDataType;

	/**
	 * Null or empty makes hasQuery() false, so countMatches() returns 0 and validate() reports
	 * valid.
	 */
	@NotNull
	@JsonPropertyDescription( QUERY_DESCRIPTION )
	@JsonProperty( "query" )
	private String mQuery;

	/**
	 * Passed unchanged as the third argument to the data type's counter in countMatches().
	 */
	@JsonPropertyDescription( CASE_SENSITIVE_DESCRIPTION )
	@JsonProperty( "caseSensitiveTextSearch" )
	private boolean mCaseSensitiveTextSearch;

	@NotNull
	@JsonPropertyDescription( SCOPE_DESCRIPTION )
	@JsonProperty( "scope" )
	private SearchScope mScope;

	/**
	 * Read only when scope is XPATH, by countMatches() and validate().
	 */
	@JsonPropertyDescription( XPATH_DESCRIPTION )
	@JsonProperty( "xPath" )
	private String mXPath;

	/**
	 * Leaves every field but xPath null or false; once a query is set, a null scope or dataType
	 * throws NullPointerException in countMatches().
	 */
	public CustomSearchInfo()
	{
		this.mXPath = "";
	}

	/**
	 * Builds a case-insensitive CONTAINS text search over HTML whose empty query keeps it
	 * inactive. pId only feeds the translated name; addSearch() passes the list size plus one, so
	 * the third search added gets id 3.
	 */
	public CustomSearchInfo( final int pId )
	{
		this.mName = Messages.translate( "configuration.custom.search", pId );
		this.mMode = SearchMode.CONTAINS;
		this.mDataType = SearchDataType.TEXT;
		this.mQuery = StringUtils.EMPTY;
		this.mCaseSensitiveTextSearch = false;
		this.mScope = SearchScope.HTML;
		this.mXPath = StringUtils.EMPTY;
	}

	/**
	 * Copies field by field; the fields are Strings, enums and a boolean, all immutable, so the
	 * copy shares no mutable state with pOther.
	 */
	public CustomSearchInfo( final CustomSearchInfo pOther )
	{
		this.mName = pOther.mName;
		this.mMode = pOther.mMode;
		this.mDataType = pOther.mDataType;
		this.mQuery = pOther.mQuery;
		this.mCaseSensitiveTextSearch = pOther.mCaseSensitiveTextSearch;
		this.mScope = pOther.mScope;
		this.mXPath = pOther.mXPath;
	}

	/**
	 * Lower-cases both sides and tests containment, so "text/html; charset=UTF-8" matches a
	 * text/html entry. pContentType must not be null.
	 */
	private boolean matchesContentType( final String pContentType )
	{
		return this.mScope.getContentTypes()
				.stream()
				.anyMatch( t -> pContentType.toLowerCase( Locale.ROOT ).contains( t.getMimeType().toLowerCase( Locale.ROOT ) ) );
	}

	/**
	 * A whitespace-only query still counts as a query.
	 */
	public final boolean hasQuery()
	{
		return this.mQuery != null && !this.mQuery.isEmpty();
	}

	public String getName()
	{
		return this.mName;
	}

	public final void setName( final String pName )
	{
		this.mName = pName;
	}

	public final SearchMode getMode()
	{
		return this.mMode;
	}

	public final void setMode( final SearchMode pMode )
	{
		this.mMode = pMode;
	}

	public final SearchDataType getDataType()
	{
		return this.mDataType;
	}

	public final void setDataType( final SearchDataType pDataType )
	{
		this.mDataType = pDataType;
	}

	public final String getQuery()
	{
		return this.mQuery;
	}

	public final void setQuery( final String pQuery )
	{
		this.mQuery = pQuery;
	}

	public final boolean isCaseSensitiveTextSearch()
	{
		return this.mCaseSensitiveTextSearch;
	}

	public final void setCaseSensitiveTextSearch( final boolean pCaseSensitiveTextSearch )
	{
		this.mCaseSensitiveTextSearch = pCaseSensitiveTextSearch;
	}

	public final SearchScope getScope()
	{
		return this.mScope;
	}

	public final void setScope( final SearchScope pScope )
	{
		this.mScope = pScope;
	}

	public final String getXPath()
	{
		return this.mXPath;
	}

	public final void setXPath( final String pXPath )
	{
		this.mXPath = pXPath;
	}

	/**
	 * Counts the query's matches in the scoped part of the page, or returns 0 when there is no query or the
	 * scope does not cover the page's content type. For DOES_NOT_CONTAIN, returns 1 when nothing matched and
	 * 0 otherwise.
	 */
	public final int countMatches( final String pPageSource,
	                         final String pContentType,
	                         final Supplier<ContentConfig> pContentConfig )
	{
		int result = 0;
		if ( hasQuery() && matchesContentType( pContentType ) )
		{
			// The scope's extractor first turns the raw page into the text that scope covers;
			// XPATH and CONTENT_AREA then narrow it further.
			String searchPageSource = this.mScope.getTextExtractor().apply( pPageSource, pContentType );
			if ( this.mScope == SearchScope.XPATH )
			{
				// Node results are joined with nothing between them, so nodes "ab" and "c" give
				// "abc" and a query can match across the boundary.
				searchPageSource = String.join( StringUtils.EMPTY,
				                                SearchXPathEvaluator.evaluate( this.mXPath, searchPageSource ) );
			}
			else if ( this.mScope == SearchScope.CONTENT_AREA )
			{
				// The supplier is invoked only here, so a ContentConfig is fetched only for
				// CONTENT_AREA searches.
				final ContentConfig contentConfig = pContentConfig.get();
				searchPageSource = HtmlUtil.toText(
						searchPageSource,
						CrawlerMode.STANDARD,
						contentConfig.getHtmlElementsLists(),
						contentConfig.getCheckAltText(),
						contentConfig.getIncludeHiddenContent() );
			}

			result = this.mDataType.getCustomSearcher()
					.count( searchPageSource, this.mQuery, this.mCaseSensitiveTextSearch );
			if ( this.mMode == SearchMode.DOES_NOT_CONTAIN )
			{
				// Turns the count into a flag: 3 matches become 0, no match becomes 1. Without a
				// query or with a non-matching content type the method still returns 0.
				result = result > 0 ? 0 : 1;
			}
		}
		return result;
	}

	/**
	 * Uses the same content-type test as countMatches(), and also requires CustomSearchAnalysis to
	 * accept the page.
	 */
	public final boolean matches( final AbstractLink pPage )
	{
		return CustomSearchAnalysis.isRelevant( pPage )
				&& matchesContentType( pPage.getContentType() );
	}

	public final ValidationResult validate()
	{
		// With no query the search is valid whatever its xPath holds, since countMatches() never
		// runs it.
		ValidationResult result = ValidationResult.ofValid();
		if ( hasQuery() )
		{
			if ( this.mDataType == SearchDataType.REGEX )
			{
				result = validateRegex( this.mQuery );
			}
			// The XPath result replaces the regex one, so the XPath is checked only when
			// result.isValid() holds after the regex check.
			if ( result.isValid() && this.mScope == SearchScope.XPATH )
			{
				result = validateXPath( this.mXPath );
			}
		}
		return result;
	}

	public static ValidationResult validateRegex( final String pRegex )
	{
		ValidationResult result = ValidationResult.ofValid();
		// Pattern.compile("") succeeds, so the catch below never overwrites this empty-query
		// result.
		if ( pRegex.isEmpty() )
		{
			result = ValidationResult.ofInvalid( Messages.translate( "custom.regex.error", Messages.translate( "custom.error.empty" ) ) );
		}
		try
		{
			// Uses DOTALL, the flag QUERY_DESCRIPTION documents for REGEX queries; only the syntax
			// is checked and the pattern is discarded. A null pRegex throws NullPointerException
			// at isEmpty().
			Pattern.compile( pRegex, Pattern.DOTALL );
		}
		catch ( final PatternSyntaxException pE )
		{
			result = ValidationResult.ofInvalid( Messages.translate( "custom.regex.error", pE.getLocalizedMessage() ) );
		}
		return result;
	}

	public static ValidationResult validateXPath( final String pXPath )
	{
		return CustomExtractionValidator.validateXPath( pXPath );
	}

	/**
	 * Two searches that differ only in name are equal here but not under equals();
	 * SpiderCustomSearchConfig.sameSearches() relies on this.
	 */
	public boolean equalsIgnoringName( final Object pObj )
	{
		boolean result;
		if ( this == pObj )
		{
			result = true;
		}
		else if ( pObj == null || getClass() != pObj.getClass() )
		{
			result = false;
		}
		else
		{
			final CustomSearchInfo that = ( CustomSearchInfo ) pObj;
			result = new EqualsBuilder()
					.append( this.mCaseSensitiveTextSearch, that.mCaseSensitiveTextSearch )
					.append( this.mMode, that.mMode )
					.append( this.mDataType, that.mDataType )
					.append( this.mQuery, that.mQuery )
					.append( this.mScope, that.mScope )
					.append( this.mXPath, that.mXPath )
					.isEquals();

		}
		return result;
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
		final CustomSearchInfo that = ( CustomSearchInfo ) pObj;
		return new EqualsBuilder()
				.append( this.mCaseSensitiveTextSearch, that.mCaseSensitiveTextSearch )
				.append( this.mName, that.mName )
				.append( this.mMode, that.mMode )
				.append( this.mDataType, that.mDataType )
				.append( this.mQuery, that.mQuery )
				.append( this.mScope, that.mScope )
				.append( this.mXPath, that.mXPath )
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same fields equals() compares, name included; equalsIgnoringName() has no
		// matching hash.
		return new HashCodeBuilder( 17, 37 )
				.append( this.mName )
				.append( this.mMode )
				.append( this.mDataType )
				.append( this.mQuery )
				.append( this.mCaseSensitiveTextSearch )
				.append( this.mScope )
				.append( this.mXPath )
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder( CustomSearchInfo.class.getSimpleName(),
		                            this )
				.append( "mName", this.mName )
				.append( "mMode", this.mMode )
				.append( "mDataType", this.mDataType )
				.append( "mQuery", this.mQuery )
				.append( "mCaseSensitiveTextSearch", this.mCaseSensitiveTextSearch )
				.append( "mScope", this.mScope )
				.append( "mXPath", this.mXPath )
				.toString();
	}
}
