package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.aa.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

@JsonClassDescription("Crawl scope: which URLs are internal, and which internal URLs are crawled. By default only the start URL's host is internal, with or without www. and over http or https. Internal URLs are crawled and their links followed; external ones are at most checked. Applies to the next crawl. searchAllSubdomains and crawlOutsideStartFolder are kept per crawl mode (list mode default: both true), so set them after sf_set_crawl_mode.")
public class SpiderInternalURLConfig	implements Serializable
{
	private static final Logger LOGGER = LogManager.getLogger(SpiderInternalURLConfig.class);

	private static final long serialVersionUID = 1L;

	private static String DESCRIPTION = "Crawl scope: which URLs are internal, and which internal URLs are crawled. By default only the start URL's host is internal, with or without www. and over http or https. Internal URLs are crawled and their links followed; external ones are at most checked. Applies to the next crawl. searchAllSubdomains and crawlOutsideStartFolder are kept per crawl mode (list mode default: both true), so set them after sf_set_crawl_mode.";

	private static final String CRAWL_OUTSIDE_START_FOLDER_DESCRIPTION =
		"False crawls only the start URL's folder: a start of /blog/ or /blog keeps to /blog and below, but a last segment with a dot is a file, so /blog/post.html keeps to /blog/ "
			+ "(UI: Crawl Outside of Start Folder). URLs outside it stay internal and are still checked while crawlConfig.checkLinksOutsideFolder is true, but their links are not followed.";
	private static final String INCLUDE_DESCRIPTION =
		"Include: one regex per line, each matching anywhere in the percent-encoded URL unless anchored with ^ or $. When set, an internal URL is crawled only if it matches a line, and a list-mode URL that matches none is skipped. "
			+ "The start URL is always crawled; external URLs are unaffected. Send the full list each time; \"\" includes everything.";
	private static final String CDN_DESCRIPTION =
		"CDNs: one URL per line, scheme optional, each ending in /, e.g. cdn.example.com/ or example.net/assets/. URLs under an entry, over http or https and with or without www., are internal. Send the full list each time; \"\" removes them all.";

	/***** Property names *****/

	private static String SEARCH_ALL_SUBDOMAINS_NAME = "searchAllSubdomains";
	private static String CRAWL_OUTSIDE_START_FOLDER_NAME = "crawlOutsideStartFolder";
	private static String RAW_INTERNAL_STRING_NAME = "rawInternalString";
	private static String RAW_URLS_TO_CONSIDER_INTERNAL_STRING_NAME = "rawUrlsToConsiderInternalString";

	/***** Instance data members *****/

	/**
	 * Treat all sub domains as internal, or just the provided start URL host.
	 */
	@JsonProperty("searchAllSubdomains")
	private boolean mSearchAllSubdomains;

	/**
	 * Regexes for URLs considered for crawling, one per line.
	 */
	@JsonPropertyDescription(INCLUDE_DESCRIPTION)
	@JsonProperty("rawInternalString")
	private String mRawInternalString = "";

	@JsonPropertyDescription(CRAWL_OUTSIDE_START_FOLDER_DESCRIPTION)
	@JsonProperty("crawlOutsideStartFolder")
	private boolean mCrawlOutsideStartFolder = true;

	/**
	 * CDN URLs to consider internal, one per line.
	 */
	@JsonPropertyDescription(CDN_DESCRIPTION)
	@JsonProperty("rawUrlsToConsiderInternalString")
	private String mRawUrlsToConsiderInternalString = "";

	/**
	 * Parsed include patterns, replaced when the raw include string changes; not serialised.
	 */
	private transient volatile IncludePatternSet includeCache;

	/** CDN twin of {@link #includeCache}. */
	private transient volatile CdnUrlSet cdnCache;

	/**
	 * Default constructor
	 */
	public SpiderInternalURLConfig()
	{
	}

	/**
	 * Copies only the four persisted settings; the parsed caches start empty and are rebuilt on
	 * first use, so the copy never shares cache state with the original.
	 */
	public SpiderInternalURLConfig(SpiderInternalURLConfig config)
	{
		mSearchAllSubdomains = config.mSearchAllSubdomains;
		mRawInternalString = config.mRawInternalString;
		mCrawlOutsideStartFolder = config.mCrawlOutsideStartFolder;
		mRawUrlsToConsiderInternalString = config.mRawUrlsToConsiderInternalString;
	}

	/**
	 * @return Regexes for URLs considered for crawling, one per line.
	 */
	public final String getRawInternalString()
	{
		return mRawInternalString;
	}
	
	
	/**
	 * @param rawInternalString Regexes for URLs considered for crawling, in a new line separated string.
	 * @return List of compiled regex Patterns.
	 */
	public static List<Pattern> getIncludePatterns(String rawInternalString)
	{
		return IncludePatternSet.parse(rawInternalString).getPatterns();
	}

	/**
	 * @param rawInternalString Regexes for URLs considered for crawling, in a new line separated string.
	 */
	public final void setRawInternalString(String rawInternalString)
	{
		mRawInternalString = rawInternalString;
	}

	/**
	 * @param url A URL
	 * @return True if the URL is inside the defined "included" crawl scope
	 */
	public final boolean isIncluded(String url)
	{
		// The cache is read once into a local so the staleness check and the returned patterns
		// come from the same instance even if another thread replaces the field meanwhile.
		IncludePatternSet cached = includeCache;
		IncludePatternSet s = IncludePatternSet.parse(cached, mRawInternalString);
		// invalid lines are only logged when the include string has been re-parsed
		if (s != cached)
		{
			// A benign race: two threads may both re-parse and both store, which costs a duplicate
			// warning but never a wrong answer, since each result is built from the same raw
			// string.
			includeCache = s;
			s.getInvalid().forEach(i -> LOGGER.warn("Invalid include provided '{}' ignoring, reason: {}", i.getRaw(), i.getReason()));
		}
		// With no valid patterns the first match is "", so an empty or entirely invalid include
		// string makes every URL not included here; callers decide what an empty include list
		// means.
		return !firstMatchingPattern(s.getPatterns(), url).isEmpty();
	}

	/**
	 * @param patterns include patterns
	 * @param url URL to check
	 * @return The first matching pattern for the URL, if there is one, or an empty string if it is not included.
	 */
	public static String firstMatchingPattern(Collection<Pattern> patterns, String url)
	{
		String matchingPattern = "";
		for (Pattern pattern : patterns)
		{
			// find() rather than matches(), so an unanchored pattern such as "blog" matches
			// anywhere in the URL; only ^ and $ restrict it.
			if (pattern.matcher(url).find())
			{
				// Order matters: the first pattern in list order wins, and its source text is what
				// callers see.
				matchingPattern = pattern.pattern();
				break;
			}
		}
		return matchingPattern;
	}
	
	/**
	 * @param searchAllSubdomains True to treat all sub domains as internal, otherwise just internal to the host of the domain being checked.
	 */
	public void setSearchAllSubdomains(boolean searchAllSubdomains)
	{
		mSearchAllSubdomains = searchAllSubdomains;
	}

	/**
	 * @return True if all sub domains should be treated as internal.
	 */
	public final boolean isSearchAllSubdomains()
	{
		return mSearchAllSubdomains;
	}

	public final boolean isCrawlOutsideStartFolder()
	{
		return mCrawlOutsideStartFolder;
	}

	public void setCrawlOutsideStartFolder(boolean crawlOutsideStartFolder)
	{
		mCrawlOutsideStartFolder = crawlOutsideStartFolder;
	}

	/**
	 * @param rawUrlsToConsiderInternalString CDN URLs, one per line.
	 */
	public final void setRawUrlsToConsiderInternalString(String rawUrlsToConsiderInternalString)
	{
		mRawUrlsToConsiderInternalString = rawUrlsToConsiderInternalString;
	}

	/**
	 * @return validated CDN URL list, or empty if none set.
	 */
	public final List<String> getCdnUrls()
	{
		// Same snapshot pattern as isIncluded: one volatile read, then compare the parse result by
		// identity to detect a re-parse.
		CdnUrlSet cached = cdnCache;
		CdnUrlSet s = CdnUrlSet.parse(cached, mRawUrlsToConsiderInternalString);
		// invalid lines are only logged when the CDN string has been re-parsed
		if (s != cached)
		{
			cdnCache = s;
			s.getInvalid().forEach(i -> LOGGER.warn("Invalid CDN provided '{}' ignoring, reason: {}", i.getRaw(), i.getError()));
		}
		return s.getUrls();
	}

	/**
	 * Checks each line of a CDN list.
	 * @param rawUrls the full list as provided.
	 * @return valid, or an error naming each rejected line and the reason.
	 */
	public static ValidationResult validateCdnUrls(String rawUrls)
	{
		// Parses afresh without touching cdnCache, so validating a candidate list never disturbs
		// the active one. Each rejected line yields one message; an empty or fully valid list is
		// valid.
		List<String> complaints = CdnUrlSet.parse(rawUrls).getInvalid().stream()
			.map(i -> Messages.format(
				i.getError() == CdnEntryError.NOT_A_URL
					? "configuration.cdns.config.not_a_valid_url"
					: "configuration.cdns.config.trailing_slash_required",
				i.getRaw()))
			.toList();
		return complaints.isEmpty() ? ValidationResult.valid() : ValidationResult.error(String.join("\n", complaints));
	}

	/**
	 * @return CDN URLs to consider internal, in a newline separated string.
	 */
	public final String getRawUrlsToConsiderInternalString()
	{
		return mRawUrlsToConsiderInternalString;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		// instanceof lets subclasses compare equal to this class, unlike the getClass() check used
		// by the sibling configs.
		if (!(obj instanceof SpiderInternalURLConfig))
		{
			return false;
		}

		SpiderInternalURLConfig other = (SpiderInternalURLConfig) obj;
		// Only the persisted settings take part; the transient caches are derived from the raw
		// strings, so two configs with equal strings are equal regardless of cache state.
		return mSearchAllSubdomains == other.mSearchAllSubdomains
				&& mCrawlOutsideStartFolder == other.mCrawlOutsideStartFolder
				&& Objects.equals(mRawInternalString, other.mRawInternalString)
				&& Objects.equals(mRawUrlsToConsiderInternalString, other.mRawUrlsToConsiderInternalString);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mSearchAllSubdomains)
				.append(mRawInternalString)
				.append(mCrawlOutsideStartFolder)
				.append(mRawUrlsToConsiderInternalString)
				.toHashCode();
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("SpiderInternalURLConfig [");
		sb.append("mSearchAllSubdomains=");
		sb.append(mSearchAllSubdomains);
		sb.append(", mCrawlOutsideStartFolder=");
		sb.append(mCrawlOutsideStartFolder);
		sb.append(", mRawInternalString=");
		sb.append(lineSeparator);
		sb.append(mRawInternalString);
		sb.append(lineSeparator);
		sb.append("mRawUrlsToConsiderInternalString=");
		sb.append(mRawUrlsToConsiderInternalString);
		sb.append("]");
		
		return sb.toString();

	}
	
	/**
	 * Initialise null string values to "" when older configuration files are loaded in.
	 * @param ois
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// Streams written before a string field existed leave it null; resetting to "" keeps the
		// getters and the parsers free of null handling. Caches are transient and stay null until
		// first use.
		ois.defaultReadObject();
		if (mRawInternalString == null)
		{
			mRawInternalString = "";
		}
		if (mRawUrlsToConsiderInternalString == null)
		{
			mRawUrlsToConsiderInternalString = "";
		}
	}
}
