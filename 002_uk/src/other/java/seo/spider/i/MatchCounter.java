package seo.spider.i;

/**
 * Contract for counting pattern occurrences; implementations decide whether the pattern is literal
 * text or a regular expression.
 */
public interface MatchCounter {

	/**
	 * Counts the occurrences of a pattern in some text.
	 *
	 * @param text the source text to search.
	 * @param pattern the text to count.
	 * @param caseSensitive {@code true} iff matching should be performed in a case-sensitive way.
	 * @return the number of occurrences of {@code pattern} in {@code text}.
	 */
	public int countMatches(final String text, final String pattern, final boolean caseSensitive);
}
