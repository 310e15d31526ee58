package seo.spider.i;

import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;

/**
 * Base for match counters that strips control characters from the pattern before delegating to the
 * concrete counting strategy.
 */
public abstract class AbstractMatchCounter implements MatchCounter {

	/**
	 * A pattern to match control characters except line endings('\r' and '\n') and tab ('\t').
	 */
	private static final Pattern CONTROL_CHARS = Pattern.compile("[\\p{Cc}&&[^\\r\\n\\t]]");

	@Override
	public final int countMatches(final String text, final String pattern, final boolean caseSensitive) {
		return doCountMatches(text, RegExUtils.removeAll(pattern, CONTROL_CHARS), caseSensitive);
	}

	/**
	 * Actually performs the counting of matches between {@code pattern} and {@code text}.
	 *
	 * @param text the source text containing zero or more occurrences of {@code pattern}.
	 * @param pattern the text or a regular expression to count in {@code text}.
	 * @param caseSensitive {@code true} iff matching should be performed in a case-sensitive way.
	 * @return the number of times {@code pattern} appears in {@code text}.
	 */
	abstract int doCountMatches(final String text, final String pattern, final boolean caseSensitive);

}
