/*
 * Counts matches of the search text used as a regular expression compiled with DOTALL, so a dot
 * also matches line breaks.
 */
package seo.spider.matching;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RegexOccurrenceCounter extends AbstractOccurrenceCounter
{	
	private static final Logger logger = LogManager.getLogger(RegexOccurrenceCounter.class);
	
	/**
	 * Cannot match anything; it replaces search text that fails to compile, so such a search
	 * counts 0.
	 */
	private static final String NEVER_MATCH_PATTERN = "a^";
	
	@Override
	final int countMatches(String _html, String _customText, boolean _caseSensitive)
	{
		int count = 0;
		Pattern pattern = compilePattern(_customText);
		
		try
		{
			Matcher matcher = pattern.matcher(_html);
	
			// find resumes after each match, so matches never overlap; an empty pattern matches at
			// every position, giving 4 for "abc".
			while(matcher.find())
			{
				++count;
			}
		}
		catch(Exception | StackOverflowError _e)
		{
			logger.error("Error trying to match using pattern {}", pattern, _e);
		}
		return count;
	}
	
	private static Pattern compilePattern(String _customText)
	{
		Pattern pattern;
		
		try
		{
			pattern = Pattern.compile(_customText, Pattern.DOTALL);
		}
		catch(PatternSyntaxException _e)
		{
			pattern = Pattern.compile(NEVER_MATCH_PATTERN, Pattern.DOTALL);
			logger.warn("Unable to compile custom search text '{}'", _customText, _e);
		}
		return pattern;
	}
}
