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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Encapsulates the crawl-scope settings: which URLs are internal, which internal URLs are crawled,
 * and the CDNs whose URLs are considered internal.
 */
@JsonClassDescription(SpiderInternalURLConfig.DESCRIPTION)
public class SpiderInternalURLConfig implements Serializable
{
	private static final Logger LOG = LogManager.getLogger(SpiderInternalURLConfig.class);

	private static final long serialVersionUID = 0x01L;

	static final String DESCRIPTION = "Crawl scope: which URLs are internal, and which internal URLs are crawled. By default only the start URL's host is internal, with or without www. and over http or https. Internal URLs are crawled and their links followed; external ones are at most checked. Applies to the next crawl. searchAllSubdomains and crawlOutsideStartFolder are kept per crawl mode (list mode default: both true), so set them after sf_set_crawl_mode.";
	private static final String CRAWL_OUTSIDE_FOLDER_DESCRIPTION = "False crawls only the start URL's folder: a start of /blog/ or /blog keeps to /blog and below, but a last segment with a dot is a file, so /blog/post.html keeps to /blog/ (UI: Crawl Outside of Start Folder). URLs outside it stay internal and are still checked while crawlConfig.checkLinksOutsideFolder is true, but their links are not followed.";
	private static final String INCLUDE_DESCRIPTION = "Include: one regex per line, each matching anywhere in the percent-encoded URL unless anchored with ^ or $. When set, an internal URL is crawled only if it matches a line, and a list-mode URL that matches none is skipped. The start URL is always crawled; external URLs are unaffected. Send the full list each time; \"\" includes everything.";
	private static final String CDN_DESCRIPTION = "CDNs: one URL per line, scheme optional, each ending in /, e.g. cdn.example.com/ or example.net/assets/. URLs under an entry, over http or https and with or without www., are internal. Send the full list each time; \"\" removes them all.";
	private static final String SEARCH_ALL_SUBDOMAINS_KEY = "searchAllSubdomains";
	private static final String CRAWL_OUTSIDE_START_FOLDER_KEY = "crawlOutsideStartFolder";
	private static final String RAW_INTERNAL_KEY = "rawInternalString";
	private static final String RAW_URLS_TO_CONSIDER_INTERNAL_KEY = "rawUrlsToConsiderInternalString";

	@JsonProperty(SEARCH_ALL_SUBDOMAINS_KEY)
	private boolean mSearchAllSubdomains;

	@JsonProperty(RAW_INTERNAL_KEY)
	@JsonPropertyDescription(INCLUDE_DESCRIPTION)
	private String mRawInternalString = "";

	@JsonProperty(CRAWL_OUTSIDE_START_FOLDER_KEY)
	@JsonPropertyDescription(CRAWL_OUTSIDE_FOLDER_DESCRIPTION)
	private boolean mCrawlOutsideStartFolder = true;

	@JsonProperty(RAW_URLS_TO_CONSIDER_INTERNAL_KEY)
	@JsonPropertyDescription(CDN_DESCRIPTION)
	private String mRawUrlsToConsiderInternalString = "";

	/** Cached parses of the raw include and CDN strings, replaced when the raw string changes. */
	private transient volatile RegexCheck includeRules;
	private transient volatile UrlListSetting cdnRules;

	public SpiderInternalURLConfig()
	{
	}

	/**
	 * Copies the existing configuration.
	 *
	 * @param other
	 *        The config to copy.
	 */
	public SpiderInternalURLConfig(final SpiderInternalURLConfig other)
	{
		// The cached parses are not copied; the copy rebuilds them on first use.
		mSearchAllSubdomains = other.mSearchAllSubdomains;
		mRawInternalString = other.mRawInternalString;
		mCrawlOutsideStartFolder = other.mCrawlOutsideStartFolder;
		mRawUrlsToConsiderInternalString = other.mRawUrlsToConsiderInternalString;
	}

	/**
	 * @return the include rules, one regex per line
	 */
	public final String getRawInternalString()
	{
		return mRawInternalString;
	}

	/**
	 * Compiles the given include rules to usable regex patterns.
	 */
	public static List<java.util.regex.Pattern> compileIncludes(String raw)
	{
		return RegexCheck.parse(raw).patterns();
	}

	/**
	 * Sets the rules that a URL must match to be crawled when internal. A URL matches when the
	 * regex is found anywhere in the percent-encoded URL; anchor with ^ and $ for an exact match.
	 *
	 * @param rawInternalString
	 *        URL regular expressions, one per line
	 */
	public final void setRawInternalString(String rawInternalString)
	{
		mRawInternalString = rawInternalString;
	}

	/**
	 * @param url
	 *        percent-encoded URL
	 * @return whether the URL matches one of the include rules
	 */
	public final boolean matchesInclude(String url)
	{
		RegexCheck cached = includeRules;
		// Re-parses only when the raw string differs from the cached parse; otherwise the same
		// instance returns and nothing is logged.
		RegexCheck rules = RegexCheck.cachedFor(cached, mRawInternalString);
		// A new parse is cached and its invalid lines are warned about once, not on every URL
		// checked.
		if (rules != cached)
		{
			// Last write wins if two threads parse at once; both hold an equal parse, so either
			// result is usable.
			includeRules = rules;
			rules.rules().forEach(entry -> LOG.warn(
					"Invalid include provided '{}' ignoring, reason: {}", entry.source(), entry.errorMessage()));
		}
		// An empty rule list finds no match, so an empty include string makes this return false.
		return !findMatchingPattern(rules.patterns(), url).isEmpty();
	}

	/**
	 * @return pattern first matching the given String, or an empty String if none matches
	 */
	public static String findMatchingPattern(Collection<Pattern> include, String url)
	{
		// The empty string marks "no match", so callers test isEmpty rather than null.
		String result = "";
		for (Pattern p : include)
		{
			if (p.matcher(url).find())
			{
				result = p.pattern();
				// Only the first matching pattern in iteration order is reported.
				break;
			}
		}
		return result;
	}

	/**
	 * Sets Subdomain handling where if searchAllSubdomains is true, subdomains aren't considered
	 * external even if internal doesn't contain the subdomain.
	 *
	 * @param state
	 *        indicates whether to crawl all subdomains
	 */
	public void setSearchAllSubdomains(boolean state)
	{
		mSearchAllSubdomains = state;
	}

	/**
	 * @return an indication of searchAllSubdomains
	 */
	public final boolean isSearchAllSubdomains()
	{
		return mSearchAllSubdomains;
	}

	/**
	 * @return an indication of crawlOutsideStartFolder
	 */
	public final boolean isCrawlOutsideStartFolder()
	{
		return mCrawlOutsideStartFolder;
	}

	/**
	 * Sets whether URLs outside the start URL's folder are crawled. URLs outside it remain internal
	 * and are still checked, but their links are not followed.
	 *
	 * @param state
	 *        indicates whether to crawl outside the start folder
	 */
	public void setCrawlOutsideStartFolder(boolean state)
	{
		mCrawlOutsideStartFolder = state;
	}

	/**
	 * Sets the URLs to consider CDNs.
	 *
	 * @param urls
	 *        CDN URLs, one per line
	 */
	public final void setRawUrlsToConsiderInternal(String urls)
	{
		mRawUrlsToConsiderInternalString = urls;
	}

	/**
	 * @return the valid CDN entries
	 */
	public final List<String> getCdnEntries()
	{
		UrlListSetting cached = cdnRules;
		// Same change check as the include rules: parsing and warnings happen once per distinct
		// raw string.
		UrlListSetting rules = UrlListSetting.reuseOrParse(cached, mRawUrlsToConsiderInternalString);
		if (rules != cached)
		{
			cdnRules = rules;
			rules.getInvalidEntries().forEach(entry -> LOG.warn(
					"Invalid CDN provided '{}' ignoring, reason: {}", entry.name(), entry.issue()));
		}
		// Invalid lines are left out, so the list may be shorter than the number of input lines.
		return rules.getFolderUrls();
	}

	/**
	 * Validates CDN lines: each must be a URL ending in "/".
	 *
	 * @param rawUrls
	 *        one CDN line per row
	 * @return valid, or the invalid lines each with the reason
	 */
	public static ValidationResult validateCdns(String rawUrls)
	{
		// Parses afresh without touching the cache, so validating never changes what getCdnEntries
		// returns.
		List<String> errors = UrlListSetting.parse(rawUrls).getInvalidEntries().stream()
				.map(entry -> Messages.translate(entry.issue() == UrlIssue.NOT_A_URL
						? "configuration.cdns.config.not_a_valid_url" : "configuration.cdns.config.trailing_slash_required",
						entry.name()))
				.toList();
		// All invalid lines are joined with newlines into one message, in input order.
		return errors.isEmpty() ? ValidationResult.valid() : ValidationResult.invalid(String.join("\n", errors));
	}

	/**
	 * @return the CDN URLs, one per line
	 */
	public final String getRawUrlsToConsiderInternal()
	{
		return mRawUrlsToConsiderInternalString;
	}

	/**
	 * Equality and hashing use only the four persisted settings; the transient caches are left
	 * out.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof SpiderInternalURLConfig other))
		{
			return false;
		}
		return this.mSearchAllSubdomains == other.mSearchAllSubdomains
				&& this.mCrawlOutsideStartFolder == other.mCrawlOutsideStartFolder
				&& Objects.equals(this.mRawInternalString, other.mRawInternalString)
				&& Objects.equals(this.mRawUrlsToConsiderInternalString, other.mRawUrlsToConsiderInternalString);
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(this.mSearchAllSubdomains)
				.append(this.mRawInternalString)
				.append(this.mCrawlOutsideStartFolder)
				.append(this.mRawUrlsToConsiderInternalString)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// The include rules span several lines, so they are printed between line breaks.
		final  String newline = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("SpiderInternalURLConfig [");
		sb.append("mSearchAllSubdomains=");
		sb.append(mSearchAllSubdomains);
		sb.append(", mCrawlOutsideStartFolder=");
		sb.append(mCrawlOutsideStartFolder);
		sb.append(", mRawInternalString=");
		sb.append(newline);
		sb.append(mRawInternalString);
		sb.append(newline);
		sb.append("mRawUrlsToConsiderInternalString=");
		sb.append(mRawUrlsToConsiderInternalString);
		sb.append("]");
		return sb.toString();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // Streams written before a field existed leave it null; empty strings keep the getters and
        // parsers null-free.
        ois.defaultReadObject();

        // Transient caches come back null after deserialisation and are rebuilt on first use.
        if (mRawInternalString == null) mRawInternalString = "";
        if (mRawUrlsToConsiderInternalString == null) mRawUrlsToConsiderInternalString = "";
    }
}
