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
 * This class manages the data model for the exclude configuration.
 */
@JsonClassDescription(value = 
"Exclude: regexes that keep matching URLs out of the crawl, the start URL included, so a pattern matching it crawls nothing. URLs are matched percent-encoded: space%20page, not 'space page'. "
+ "An excluded URL is never requested and gets no row of its own, but links to it are still listed on the pages that carry them.")
public class SpiderConfigExcludeManager implements Serializable
{
	/** Logger. */
	private static final Logger log = LogManager.getLogger(SpiderConfigExcludeManager.class);
	
	/**
	 * Shown as the JSON property help; the doubled backslash yields a single one in the text, so
	 * the example regex matches a literal "?sort=".
	 */
	private static final String HELP_TEXT = """
			One regex per line, each matching anywhere in the URL unless anchored with ^ or $, e.g. /private/ or \\?sort=. \
			Send the full list each time; "" excludes nothing.""";
	
	/** Explicitly set serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** Property key name. */
	private static String rawExcludeListKey = "rawExcludeListString";
	
	/** Config description. */
	private static String description = """
			Exclude: regexes that keep matching URLs out of the crawl, the start URL included, so a pattern matching it crawls nothing. URLs are matched percent-encoded: space%20page, not 'space page'. \
			An excluded URL is never requested and gets no row of its own, but links to it are still listed on the pages that carry them.""";
	
	/** The raw regex patterns representing URLs that should be excluded from the crawl. */
	@JsonPropertyDescription(HELP_TEXT)
	@JsonProperty("rawExcludeListString")
	private String mRawExcludeListString;
	
	/**
	 * Cached compiled patterns, replaced when the raw exclude string changes.
	 */
	private transient volatile RegexCheck patternCache;
	
	/**
	 * Creates a blank config manager with no exclude list.
	 *
	 */
	public SpiderConfigExcludeManager()
	{
		// Empty, not null: an empty list excludes nothing.
		mRawExcludeListString = "";
	}
	
	/**
	 * Copy constructor. Creates a new config manager with the same exclude list data as the old config manager.
	 *
	 * @param pOldConfigManager the old exclude config manager to copy
	 */
	public SpiderConfigExcludeManager(SpiderConfigExcludeManager pOldConfigManager)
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
	 * Reads the volatile cache once into a local so a concurrent update cannot swap it between the
	 * refresh check and the use.
	 */
	public final boolean isExcluded(String pUrl)
	{
		RegexCheck checked;
		RegexCheck patterns = patternCache;
		// refresh hands back the same instance when the raw string is unchanged, so recompiling
		// and warning happen only after a change.
		if ((checked = RegexCheck.cachedFor(patterns, mRawExcludeListString)) != patterns)
		{
			// Invalid patterns are logged once per change of the raw string and left out; the
			// remaining patterns still apply.
			patternCache = checked;
			checked.rules().forEach(item -> log.warn("'{}' is not a valid regex, removing from Exclude config, reason: {}", item.source(), item.errorMessage()));
		}
		
		// Any match excludes; an empty pattern list excludes nothing.
		return !findFirstMatch(checked.patterns(), pUrl).isEmpty();
	}
	
	public final boolean isIncluded(String pUrl)
	{
		return !isExcluded(pUrl);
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
		// Order decides which pattern is reported, not whether the input matches.
		for (Pattern pattern : pCompiledPatterns)
		{
			Matcher matcher = pattern.matcher(pInput);
			// find() matches anywhere in the input, so patterns need ^ or $ to anchor.
			if (matcher.find())
			{
				return pattern.pattern();
			}
		}
		// Empty string stands for no match, so callers test isEmpty().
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
		else if (pOtherObj instanceof SpiderConfigExcludeManager other)
		{
			// Only the raw string counts; the compiled cache is derived from it and left out.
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
		builder.append("SpiderConfigExcludeManager [");
		builder.append(System.getProperty("line.separator"));
		builder.append(mRawExcludeListString);
		builder.append("]");
		
		return builder.toString();
	}
	
	/**
	 * Reads by field name with "" as the default, so a stream lacking the field deserialises to an
	 * empty exclude list rather than null; the transient cache is rebuilt on first use.
	 */
	private void readObject(ObjectInputStream in)
	{
		ObjectFieldReader fieldReader = new ObjectFieldReader(in);
		
		mRawExcludeListString = (String) fieldReader.getObject("mRawExcludeListString", "");
	}
}
