/*
 * Counts literal, possibly overlapping occurrences, lowercasing both strings with the default
 * locale when case-insensitive.
 */
package seo.spider.matching;

public final class SubstringOccurrenceCounter extends AbstractOccurrenceCounter
{
	@Override
	final int countMatches(String _html, String _customText, boolean _caseSensitive)
	{
		String html = _html;
		String customText = _customText;
		
		if(!_caseSensitive)
		{
			html = html.toLowerCase();
			customText = customText.toLowerCase();
		}
		
		int count = 0;
		
		int index = -1;
		int found;
		// Searching from one past the last hit counts overlaps: "aa" in "aaa" gives 2.
		while((found = html.indexOf(customText, index + 1)) > index)
		{
			index = found;
			++count;
		}
		
		return count;
	}
}
