package seo.spider.matching;

/**
 * Counts the number of times a text occurs in a String.
 */
public interface OccurrenceCounter
{
	/**
	 * Returns the number of times the given text occurs in the given String.
	 * 
	 * @param _html           The String in which to search for the text.
	 * @param _customText     The text to search for in the given String.
	 * @param _caseSensitive  Whether or not the comparison between the search
	 *                        text and the String should be case sensitive.
	 * 
	 * @return the number of times the given text occurs in the given String.
	 */
	int count(String _html, String _customText, boolean _caseSensitive);
}
