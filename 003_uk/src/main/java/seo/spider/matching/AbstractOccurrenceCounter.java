/*
 * Shared entry point for counting that strips control characters, except carriage return, line
 * feed and tab, from the search text before handing it to the subclass countMatches; the searched
 * HTML is left as is.
 */
package seo.spider.matching;

import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;

public abstract class AbstractOccurrenceCounter implements OccurrenceCounter
{
	private static final Pattern controlCharPattern = Pattern.compile("[\\p{Cc}&&[^\\r\\n\\t]]");
	
	@Override
	public final int count(String _html, String _customText, boolean _caseSensitive)
	{
		String modText = RegExUtils.removeAll(_customText, controlCharPattern);
		
		return countMatches(_html, modText, _caseSensitive);
	}
	
	abstract int countMatches(String _html, String _customText, boolean _caseSensitive);
}
