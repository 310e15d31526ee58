package seo.spider.i;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Counts non-overlapping regular expression matches, compiled with DOTALL so that '.' also matches
 * line endings.
 */
public class RegexMatchCounter extends AbstractMatchCounter {

	private static final Logger logger = LogManager.getLogger(RegexMatchCounter.class);
	private static final String NO_MATCH_PATTERN = "a^";//will match nothing

	@Override
	final int doCountMatches(final String text, final String pattern, final boolean caseSensitive) {

		int count = 0;
		// An invalid pattern never throws here; it is replaced with one that matches nothing,
		// giving a count of zero.
		final Pattern p = compilePattern(pattern);

		// Matching errors, including stack overflow from deep recursion, are logged and the count
		// reached so far is returned.
		try {
			final Matcher m = p.matcher(text);
			while (m.find()) {
				count++;
			}
		} catch (Exception | StackOverflowError e) {
			//ignore pattern matching errors (e.g. StackOverflowError due to deep regex recursion, etc)
			logger.error("Error trying to match using pattern {}", p, e);
		}

		return count;
	}

	private static Pattern compilePattern(final String pattern) {
		Pattern p;
		try {
			p = Pattern.compile(pattern, Pattern.DOTALL);
		} catch (final PatternSyntaxException e) {
			//the pattern was not a valid regular expression. Make the pattern never match anything.
			p = Pattern.compile(NO_MATCH_PATTERN, Pattern.DOTALL);
			logger.warn("Unable to compile custom search text '{}'", pattern, e);
		}
		return p;
	}
}
