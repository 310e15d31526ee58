package seo.spider.config.custom.search;

import com.github.jsonldjava.shaded.com.google.common.base.Supplier;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ContentConfig;
import seo.spider.config.CrawlerMode;
import seo.spider.config.ExtractionConfigStatus;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.xpath.CustomExtractionValidator;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Represents a custom search: individual filter in the SEO Spider configuration.
 */
public class CustomSearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mName;
	
	private SearchMode mMode;

	private SearchDataType mDataType;
	private String mQuery;
	private boolean mCaseSensitiveTextSearch;

	private SearchScope mScope;
	private String mXPath;
	
	/**
	 * The default name is numbered from the given index; the search starts as a case-insensitive
	 * plain text Contains search over the HTML with an empty query.
	 */
	public CustomSearchInfo(int index) {
		mName = Messages.format("configuration.custom.search", index);
		mMode = SearchMode.CONTAINS;

		mDataType = SearchDataType.TEXT;
		mQuery = "";
		mCaseSensitiveTextSearch = false;

		mScope = SearchScope.HTML;
		mXPath = "";
	}
	
	/**
	 * Copies every field, name included; all fields are immutable values, so the copy shares no
	 * mutable state with the source.
	 */
	public CustomSearchInfo(CustomSearchInfo source) {
		mName = source.mName;
		mMode = source.mMode;

		mDataType = source.mDataType;
		mQuery = source.mQuery;
		mCaseSensitiveTextSearch = source.mCaseSensitiveTextSearch;

		mScope = source.mScope;
		mXPath = source.mXPath;
	}

	public final boolean hasQuery() {
		return !mQuery.isEmpty();
	}
	
	/**
	 * @return Name of a custom search (filter) as configured in the UI.
	 */
	public final String getName() {
		return mName;
	}
	
	/**
	 * Sets the name of a custom search.
	 * @param name Search name.
	 */
	public final void setName(String name) {
		mName = name;
	}

	/**
	 * @return The desired mode of text scan.
	 */
	public final SearchMode getMode() {
		return mMode;
	}
	
	/**
	 * Sets the desired mode of text scan (<i>Contains vs. Does Not Contain</i>).
	 * @param scanMode Desired text scan mode.
	 */
	public final void setMode(SearchMode scanMode) {
		mMode = scanMode;
	}

	/**
	 * @return Text format (text vs. regular expression) of the desired input.
	 */
	public final SearchDataType getDataType() {
		return mDataType;
	}

	/**
	 * Sets the data type (plain text vs. regular expression) of the desired input.
	 * @param dataType Desired data type.
	 */
	public final void setDataType(SearchDataType dataType) {
		mDataType = dataType;
	}

	/**
	 * @return The expression/string to search for.
	 */
	public final String getQuery() {
		return mQuery;
	}
	
	/**
	 * Sets the expression/strings to search for.
	 * @param query Search query: text string or a regular expression.
	 */
	public final void setQuery(String query) {
		mQuery = query;
	}

	/**
	 * @return Whether text search is case sensitive.
	 */
	public final boolean isCaseSensitiveTextSearch() {
		return mCaseSensitiveTextSearch;
	}

	/**
	 * Sets whether text search is case sensitive.
	 * @param caseSensitiveTextSearch Whether text search is case sensitive.
	 */
	public final void setCaseSensitiveTextSearch(boolean caseSensitiveTextSearch) {
		mCaseSensitiveTextSearch = caseSensitiveTextSearch;
	}

	/**
	 * @return Where to look for the query: in the whole page source, in markup content area,
	 * or in content matched to XPath.
	 */
	public final SearchScope getScope() {
		return mScope;
	}
	
	/**
	 * Sets where to look for the query: in the whole page source, in markup content area, or
	 * in content matched to XPath.
	 * @param scope Search scope (in HTML / in XPath / in content area).
	 */
	public final void setScope(SearchScope scope) {
		mScope = scope;
	}

	/**
	 * @return The XPath content query in which to search. Only used when
	 * the scope is <code>XPATH</code>.
	 */
	public final String getXPath() {
		return mXPath;
	}

	/**
	 * Sets the XPath content query to search in.
	 * @param xPath XPath query to search in. Only used when the scope is
	 *              <code>XPATH</code>.
	 */
	public final void setXPath(String xPath) {
		mXPath = xPath;
	}

	/**
	 * Counts matches of the given query in the given HTML document.
	 * @param url URL of the html document.
	 * @param html HTML document.
	 * @param contentAreaConfig Content Area preference config.
	 * @return Number of matches.
	 */
	public final int countMatches(String url, String html, Supplier<ContentConfig> contentAreaConfig) {
		int count = 0;

		// Nothing is scanned and zero is returned when the query is empty or when the page's
		// lowercased source contains none of the scope's required tag names, so a page without
		// them never counts as a Does Not Contain match.
		if (hasQuery() && mScope.getRequiredTags().stream().anyMatch(tag -> html.toLowerCase().contains(tag.getName().toLowerCase()))) {
			String textToProcess = mScope.getTextExtractor().apply(url, html);

			if (mScope == SearchScope.XPATH) {
				// Search only within the content matched by the XPath.
				String xpath = this.mXPath;
				// A failed XPath evaluation yields an empty list, so the text searched is empty
				// and a Does Not Contain search then reports 1.
				List<String> xpathResults = SearchXPathEvaluator.evaluate(xpath, textToProcess);
				textToProcess = String.join("", xpathResults);
			} else if (mScope == SearchScope.CONTENT_AREA) {
				// The supplier is only called for the content area scope, so other scopes never
				// build the content config.
				ContentConfig config = contentAreaConfig.get();
				textToProcess = ContentExtractor.extractContent(textToProcess, CrawlerMode.STANDARD, config.getHtmlElementsLists(), config.isCheckAltText());
			}

			// Apply search based on the selected mode
			count = mDataType.getSearcher().count(textToProcess, mQuery, mCaseSensitiveTextSearch);
			if (mMode == SearchMode.DOES_NOT_CONTAIN) {
				// Does Not Contain turns the count into a flag: any match gives 0 and no match
				// gives 1, so 3 matches become 0 and 0 matches become 1. SearchMode reads the
				// stored 1 back as "does not contain".
				count = count > 0 ? 0 : 1;
			}
		}

		return count;
	}

	public final ExtractionConfigStatus validate() {
		ExtractionConfigStatus retVal = ExtractionConfigStatus.ofValid();
		if(mDataType == SearchDataType.REGEX) {
			retVal = validateRegex(mQuery);
		}

		// The XPath is only checked when the regex check passed, so the first error found is the
		// one reported.
		if(retVal.isValid() && mScope == SearchScope.XPATH) {
			String xpath = mXPath;
			retVal = CustomExtractionValidator.validateSearchXPath(xpath);
		}
		return retVal;
	}

	public static ExtractionConfigStatus validateRegex(final String regex) {
		ExtractionConfigStatus retVal = ExtractionConfigStatus.ofValid();
		// An empty pattern is marked invalid here, but compiling still runs; an empty string
		// compiles, so this status is what gets returned.
		if(regex.isEmpty()) {
			// empty query string is invalid
			retVal = ExtractionConfigStatus.ofInvalid(Messages.format("custom.regex.error", Messages.get("custom.error.empty")));
		}

		try {
			// check whether regex is valid Java pattern
			Pattern.compile(regex, Pattern.DOTALL);
		} catch (PatternSyntaxException ex) {
			retVal = ExtractionConfigStatus.ofInvalid(Messages.format("custom.regex.error", ex.getLocalizedMessage()));
		}
		return retVal;
	}

	public static ExtractionConfigStatus validateXPath(final String xpath) {
		return CustomExtractionValidator.validateSearchXPath(xpath);
	}

	/**
	 * Compares the search settings but ignores the name, so two searches that differ only in label
	 * are treated as the same configuration; equals and hashCode do include the name.
	 */
	public final boolean isEqualTo(CustomSearchInfo other) {
		if (this == other)
			return true;
		if (other == null || getClass() != other.getClass())
			return false;

		return new EqualsBuilder()
				.append(mCaseSensitiveTextSearch, other.mCaseSensitiveTextSearch)
				.append(mMode, other.mMode)
				.append(mDataType, other.mDataType)
				.append(mQuery, other.mQuery)
				.append(mScope, other.mScope)
				.append(mXPath, other.mXPath)
				.isEquals();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CustomSearchInfo aCustomSearchInfo = (CustomSearchInfo) o;

		return new EqualsBuilder()
				.append(mCaseSensitiveTextSearch, aCustomSearchInfo.mCaseSensitiveTextSearch)
				.append(mName, aCustomSearchInfo.mName)
				.append(mMode, aCustomSearchInfo.mMode)
				.append(mDataType, aCustomSearchInfo.mDataType)
				.append(mQuery, aCustomSearchInfo.mQuery)
				.append(mScope, aCustomSearchInfo.mScope)
				.append(mXPath, aCustomSearchInfo.mXPath)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mName)
				.append(mMode)
				.append(mDataType)
				.append(mQuery)
				.append(mCaseSensitiveTextSearch)
				.append(mScope)
				.append(mXPath)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new StyledToStringBuilder("CustomSearchInfo", this)
				.appendField("mName", mName)
				.appendField("mMode", mMode)
				.appendField("mDataType", mDataType)
				.appendField("mQuery", mQuery)
				.appendField("mCaseSensitiveTextSearch", mCaseSensitiveTextSearch)
				.appendField("mScope", mScope)
				.appendField("mXPath", mXPath)
				.toString();
	}
}
