package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * This class manages the data model for the link path exclude configuration.
 */
@JsonClassDescription(value = 
"Link path exclude: regexes that stop links being followed by where they sit in the page. A link's path runs from below <html> to the link element, as in //body/div[2]/nav/a[3] or //head/link. "
+ "[@id='...'] or [@class='...'] and a 1-based [n] are added to a tag only where its parent has other children of the same tag. The link is still listed on the page, and its target is crawled if reached another way. "
+ "Links read from inside an XML sitemap or a PDF are never checked.")
public class SpiderConfigLinkPathExcludeManager implements Serializable
{
	/** Logger. */
	private static final Logger log = LogManager.getLogger(SpiderConfigLinkPathExcludeManager.class);
	
	/**
	 * Matched against the link's path string, e.g. //body/div[2]/nav/a[3], not against the URL.
	 */
	private static final String HELP_TEXT = """
			One regex per line, each matching anywhere in the link path unless anchored with ^ or $, e.g. /head/ or /footer/. \
			Send the full list each time; "" excludes nothing.""";
	
	/** Explicitly set serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** Config description. */
	private static String description = """
			Link path exclude: regexes that stop links being followed by where they sit in the page. A link's path runs from below <html> to the link element, as in //body/div[2]/nav/a[3] or //head/link. \
			[@id='...'] or [@class='...'] and a 1-based [n] are added to a tag only where its parent has other children of the same tag. The link is still listed on the page, and its target is crawled if reached another way. \
			Links read from inside an XML sitemap or a PDF are never checked.""";
	
	/**
	 * The raw regex patterns for link paths which the user wants to exclude from the crawl.
	 */
	@JsonPropertyDescription(HELP_TEXT)
	@JsonProperty("rawExcludeListString")
	private String mRawExcludeListString;
	
	/**
	 * Volatile cache for compiled patterns, replaced when the raw exclude string changes.
	 */
	private transient volatile RegexCheck patternCache;
	
	/** 
	 * Creates a new config for the link path exclude functionality.
	 * Initially no exclude string is set.
	 */
	public SpiderConfigLinkPathExcludeManager()
	{
		// Empty, not null, so hasPatterns is false and every path is included.
		mRawExcludeListString = "";
	}
	
	/**
	 * Copy constructor. Creates a new config manager with the same exclude list data as the old config manager.
	 *
	 * @param pOldConfigManager the old exclude config manager to copy
	 */
	public SpiderConfigLinkPathExcludeManager(SpiderConfigLinkPathExcludeManager pOldConfigManager)
	{
		mRawExcludeListString = pOldConfigManager.mRawExcludeListString;
	}
	
	public final String getRawExcludeListString()
	{
		return mRawExcludeListString;
	}
	
	public final void setRawExcludeListString(String pRawExcludeListString)
	{
		mRawExcludeListString = pRawExcludeListString;
	}
	
	/**
	 * Returns true if at least one compiled pattern exists.
	 * @return true if at least one compiled Pattern is present, false otherwise.
	 */
	public final boolean hasPatterns()
	{
		// Compiles on first call and on any change of the raw string, so this also emits the
		// invalid-pattern warnings.
		return !getCompiledPatterns().isEmpty();
	}	
	
	/**
	 * Checks if a given link's XPath should be excluded from crawling.
	 * 
	 * @param pXpath the XPath string of the link to check.
	 * @return true if the path should be crawled (i.e., no regex matched), false if it should be excluded.
	 */
	public final boolean isIncluded(String pXpath)
	{
		// Included when no pattern matches; invalid patterns were dropped during compiling and so
		// never exclude.
		return findFirstMatch(getCompiledPatterns(), pXpath).isEmpty();
	}	
	
	/**
	 * Finds the first matching regex pattern for a given input string.
	 *
	 * @param pCompiledPatterns the pre-compiled regex patterns to check.
	 * @param pInput the input string to search for matches.
	 * @return the first successful regex match, or an empty string if no match is found.
	 */
	public static String findFirstMatch(List<Pattern> pCompiledPatterns, String pInput)
	{
		for (Pattern pattern : pCompiledPatterns)
		{
			Matcher matcher = pattern.matcher(pInput);
			// find() allows a match anywhere, e.g. /footer/ matches //body/footer/a.
			if (matcher.find())
			{
				return pattern.pattern();
			}
		}
		return "";
	}
	
	/**
	 * Compiles a newline-separated string of regex patterns.
	 *
	 * @param pRawPatterns a string containing newline-separated regex patterns.
	 * @return the compiled patterns.
	 */
	public static List<Pattern> compilePatterns(String pRawPatterns)
	{
		return RegexCheck.parse(pRawPatterns).patterns();
	}
	
	@Override
	public boolean equals(Object pOtherObj)
	{
		boolean equal = false;
		if (this == pOtherObj)
		{
			equal = true;
		}
		else if (pOtherObj instanceof SpiderConfigLinkPathExcludeManager other)
		{
			equal = Objects.equals(mRawExcludeListString, other.mRawExcludeListString);
		}
		return equal;
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mRawExcludeListString).toHashCode();
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SpiderConfigLinkPathExcludeManager [");
		builder.append(System.getProperty("line.separator"));
		builder.append(mRawExcludeListString);
		builder.append("]");
		
		return builder.toString();
	}

	/**
	 * Retrieves the list of compiled patterns.
	 * Re-compiles the patterns only if the raw source string has changed,
	 * logging any raw patterns that fail to compile into valid regexes.
	 * @return the compiled Pattern objects.
	 */
	private List<Pattern> getCompiledPatterns()
	{
		RegexCheck checked;
		// Reads the volatile field once so check and use see the same instance when another thread
		// replaces it.
		RegexCheck cache = patternCache;
		// refresh returns the cached instance unchanged when the raw string is the same, skipping
		// the recompile.
		if ((checked = RegexCheck.cachedFor(cache, mRawExcludeListString)) != cache)
		{
			// Threads racing here may each compile and log; whichever writes last is the one kept.
			patternCache = checked;
			checked.rules().forEach(item -> log.warn("'{}' is not a valid regex, removing from Link Path Exclude config, reason: {}", item.source(), item.errorMessage()));
		}
		
		return checked.patterns();
	}
	
	private void readObject(ObjectInputStream in)
	{
		ObjectFieldReader fieldReader = new ObjectFieldReader(in);
		
		// A missing field falls back to "", so a deserialised config never holds null here.
		mRawExcludeListString = (String) fieldReader.getObject("mRawExcludeListString", "");
	}
}
